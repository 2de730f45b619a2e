/*
 * Resends a failed row by removing it from the list and the session store, then sending its
 * content again. Draft-state rows resend their raw text, and rows for which isInProgress holds
 * resend their voice file with its duration.
 */
package com.bd.mobogame.im.ui.chat;

import android.text.TextUtils;

import app.chat.message.ChatMessageItem;
import app.util.LogUtil;

import java.io.File;

class ResendMessageListener implements ChatMessageItem.OnResendListener {

    final ChatFragment fragment;

    ResendMessageListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void onResend(ConversationItem ci) {
        LogUtil.debug("IMChatFragment", "retry send message : " + ci.getRawText());
        // Removal comes before sending, so the row and its stored message are gone whether or not
        // anything is sent below.
        fragment.adapter.getItems().remove(ci);
        fragment.adapter.notifyDataSetChanged();
        fragment.chatSession.deleteMessage(ci.createdTime);
        if (ci.isDraftState()) {
            String text = ci.getRawText();
            LogUtil.debug("GameIMPending", "send failed, resend:" + text);
            fragment.chatSession.sendText(text);
        } else if (ci.isInProgress()) {
            String path;
            // If the local path can't be read or is empty, nothing is sent; a duration that can't
            // be read is sent as 0.
            try {
                path = ci.content.getVoice().getLocalResource();
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            }
            if (!TextUtils.isEmpty(path)) {
                int duration = 0;
                try {
                    duration = ci.content.getVoice().getDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragment.chatSession.sendVoice(duration, path, new File(path).getName(), null);
            }
        }
    }

}
