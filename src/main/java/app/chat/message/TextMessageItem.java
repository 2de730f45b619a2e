/*
 * Binds a text or voice chat row. bindMessage fills either a duration label with an unread dot or
 * the parsed message text, updates send status, decides from the previous row's sequence whether
 * to show a timestamp, then sets the nickname and loads the avatar. onCreateView caches the views,
 * makes the message text clickable through TextItemClickListener and records the shared width cap.
 * adjustVoiceWidth, called by the voice items, applies that cap.
 */
package app.chat.message;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.DateUtil;
import app.util.ImageLoadHelper;
import app.resources.ImChatManager;
import types.MessageStatus;
import chat.ChatMessageParser;
import com.bd.mobogame.im.ui.chat.ConversationItem;

public class TextMessageItem extends ChatMessageItem {

    protected TextView messageView;
    protected TextView timeView;
    protected TextView nickView;
    protected TextView durationView;
    protected View voiceUnreadTip;

    /**
     * Static, so every item shares it. Each onCreateView overwrites it with the latest parent
     * width, and adjustVoiceWidth caps bubble width at it.
     */
    static int maxBubbleWidth = 0;


    @Override
    public void bindData(ConversationItem data) {
        bindMessage((ConversationItem) data);
    }

    public void bindMessage(ConversationItem item) {
        // When isInProgress holds, the duration label carries the display text and the message
        // text is emptied. The unread dot shows only for conversationType UNREAD.
        if (item.isInProgress()) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(item.getDisplayText());
            messageView.setText("");
            if (item.conversationType == MessageStatus.UNREAD) {
                voiceUnreadTip.setVisibility(View.VISIBLE);
            } else {
                voiceUnreadTip.setVisibility(View.GONE);
            }
        } else {
            messageView.setVisibility(View.VISIBLE);
            durationView.setVisibility(View.GONE);
            // Tip text parsed from the raw text is preferred; getDisplayText is the fallback when
            // it returns null.
            CharSequence tipText = ChatMessageParser.TipTag.getTipText(context, item.getRawText());
            if (tipText == null) {
                tipText = item.getDisplayText();
            }
            messageView.setText(tipText);
            voiceUnreadTip.setVisibility(View.GONE);
        }
        updateSendStatus(item);
        boolean displayTime;
        // Row 0 always shows its time. Any other row shows it only when its sequence is more than
        // 120000 past the previous row's: 1,000,000 then 1,130,000 shows, and 1,000,000 then
        // 1,100,000 hides.
        if (position == 0) {
            displayTime = true;
        } else {
            ConversationItem preItem = owner.getItem(position - 1);
            long preTime = preItem.sequence;
            displayTime = item.sequence - preTime > 120000;
        }
        if (displayTime) {
            timeView.setVisibility(View.VISIBLE);
            if (DateUtil.isSameDay(item.sequence)) {
                timeView.setText(DateUtil.formatTime(item.sequence, "HH:mm"));
            } else {
                timeView.setText(DateUtil.formatTime(item.sequence, "MM-dd HH:mm"));
            }
        } else {
            timeView.setVisibility(View.GONE);
        }
        String nick;
        // A sender name that passes isZeroText shows the system sender name string; any other
        // sender shows extraText.
        if (ChatMessageParser.isZeroText(item.senderName)) {
            nick = context.getString(AppResources.StringIds.im_system_addresser_name);
        } else {
            nick = item.extraText;
        }
        nickView.setText(nick);
        // A positive contentType is used directly as the avatar drawable. Otherwise the avatar URL
        // comes from user info or ImChatManager and falls back to ic_avatar_gold.
        if (item.contentType > 0) {
            avatar.setImageResource(item.contentType);
        } else {
            if (item.isReceivedState()) {
                UserInfo info = null;
                try {
                    info = fetchUserInfo(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null) {
                    item.addressee = info.avatar;
                }
            } else if (item.isSendable()) {
                item.addressee = ImChatManager.getInstance().getAvatar();
            }
            ImageLoadHelper.displayRoundedImage(item.addressee, AppResources.DrawableIds.ic_avatar_gold, avatar);
        }
    }

    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        messageView = (TextView) view.findViewById(AppResources.ViewIds.txt_msg);
        timeView = (TextView) view.findViewById(AppResources.ViewIds.txt_time);
        nickView = (TextView) view.findViewById(AppResources.ViewIds.txt_nick);
        durationView = (TextView) view.findViewById(AppResources.ViewIds.txt_voice_duration);
        voiceUnreadTip = view.findViewById(AppResources.ViewIds.voice_unread_tip);
        messageView.setOnClickListener(new TextItemClickListener(this));
        bindViews(view);
        // Two thirds of the parent width: a 1080px parent gives 720. A parent not yet laid out has
        // width 0, which skips setMaxWidth.
        maxBubbleWidth = parent.getWidth() * 6 / 9;
        if (maxBubbleWidth > 0) {
            messageView.setMaxWidth(maxBubbleWidth);
        }
        return view;
    }


    public int getLayoutId() {
        return AppResources.LayoutIds.chat_text_msg_send;
    }


    public void adjustVoiceWidth(ConversationItem item) {
        // If the voice duration can't be read, the exception is printed and the bubble width is
        // left unchanged.
        int duration = 0;
        try {
            duration = item.content.getVoice().getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The duration is divided by 1000 and truncated, and each whole unit adds 60% of 5dp to an
        // 80dp base. At density 2 (160px base, 10px per unit), 10500 gives 10, so the width is 160
        // + 10*10*0.6 = 220px before the cap.
        int second = duration / 1000;
        int MIN_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                80, getContext().getResources().getDisplayMetrics());
        int ONE_SEC_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getContext().getResources().getDisplayMetrics());
        int totalWidth = (int) (second * ONE_SEC_WIDTH * 0.6 + MIN_WIDTH);
        if (totalWidth > maxBubbleWidth) {
            totalWidth = maxBubbleWidth;
        }
        // Writes the width into the view's existing layout params, then requests layout so the new
        // width takes effect.
        messageView.getLayoutParams().width = totalWidth;
        messageView.requestLayout();
    }


}
