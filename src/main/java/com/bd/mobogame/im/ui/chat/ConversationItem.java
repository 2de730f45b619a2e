package com.bd.mobogame.im.ui.chat;

import android.content.Context;

import types.MessageStatus;
import app.model.VoiceMessage;
import app.resources.AppResources;
import chat.ChatMessageParser;

/**
 * One conversation row. STATE_6 and STATE_13 fall in none of the groups tested below.
 */
public class ConversationItem {
	
	public static final int STATE_0 				= 0;
	public static final int STATE_1 				= 1;
	public static final int STATE_2 				= 2;
	public static final int STATE_3 				= 3;
	public static final int STATE_4 				= 4;
	public static final int STATE_5 				= 5;
	public static final int STATE_6 				= 6;
	public static final int STATE_7 				= 7;
	public static final int STATE_8 				= 8;
	public static final int STATE_9 				= 9;
	public static final int STATE_10 				= 10;
	public static final int STATE_11 				= 11;
	public static final int STATE_12 				= 12;
	public static final int STATE_13 				= 13;

	/**
	 * 120000 ms is 2 minutes.
	 */
	public static final int TIMEOUT_MS 				= 120000;
	public ChatMessageParser.TipTag extraInfo;
	public int state = STATE_0;
	public VoiceMessage content;
	public String addressee;
	public String draft = "";
	public String senderName;
	public long sequence;
	public int contentType;
	
	public boolean isRead = false;
	public boolean isTop = false;
	public boolean muted;
	public long createdTime;
	public String extraText = "";
	public String groupName;
    public MessageStatus conversationType;  
    private CharSequence displayText;
	private String rawText;

	public CharSequence getDisplayText() {
	    return displayText;
    }

	public String getRawText() {
	    return rawText;
    }
	
	/**
	 * rawText keeps the source string, and displayText has its emoji codes replaced with images.
	 */
	public void setEmojiText(Context context,String s) {
		rawText = s;
		displayText = ChatMessageParser.EmojiTag.replaceEmojis(context, s, AppResources.DimenIds.im_chat_input_emoji_size);
    }
	
	public void setText(String s) {
		rawText = s;
		displayText = s;
    }

	/**
	 * STATE_2 also counts as sendable, and STATE_3 as received.
	 */
	public boolean isInProgress() {
	    return state == STATE_3 || state == STATE_2;
    }
	
	public boolean isSendable() {
	    return state == STATE_0 || state == STATE_2 || 
	    	   state == STATE_4 || state == STATE_7 || state==STATE_9 || state == STATE_11;
    }
	
	
	public boolean isReceivedState() {
	    return state == STATE_1 || state == STATE_3 || 
	    	   state == STATE_5 || state == STATE_8 || state==STATE_10 || state == STATE_12;
    }
	
	/**
	 * Only STATE_0 and STATE_1 count as draft states.
	 */
	public boolean isDraftState() {
		return state == STATE_1 || state == STATE_0;
	}
	
}
