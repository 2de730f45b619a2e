/*
 * Shows a system tip line with an optional timestamp. onCreateView inflates and caches views only
 * when the sender name passes ChatMessageParser.isZeroText, and bind writes to them under the same
 * test, returning early otherwise.
 */
package app.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.AppResources;
import app.util.DateUtil;
import chat.ChatMessageParser;
import com.bd.mobogame.im.ui.chat.ConversationItem;
import im.ui.base.ChatItemHolder;

public class SystemMessageItem extends ChatItemHolder {
    protected TextView messageView;
    protected TextView timeView;


    @Override
    public void bindData(Object data) {
        bind((ConversationItem) data);
    }

    public int getLayoutId() {
        return AppResources.LayoutIds.chat_text_system_msg;
    }


    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = null;
        // For any other sender, no layout is inflated and null is returned.
        if (ChatMessageParser.isZeroText(((ConversationItem) data).senderName)) {
            view = inflater.inflate(getLayoutId(), parent, false);
            messageView = (TextView) view.findViewById(AppResources.ViewIds.txt_msg);
            timeView = (TextView) view.findViewById(AppResources.ViewIds.txt_time);
        }
        return view;
    }


    public void bind(ConversationItem item) {
        // Text from TipTag.getTipText is preferred; a null result falls back to getDisplayText.
        CharSequence tipText = ChatMessageParser.TipTag.getTipText(context, item.getRawText());
        if (tipText == null) {
            tipText = item.getDisplayText();
        }
        if (ChatMessageParser.isZeroText(item.senderName)) {
            messageView.setText(tipText);
        } else {
            return;
        }
        boolean displayTime;
        // The first row always shows its time. Later rows show it only when their sequence is more
        // than 120000 past the previous row's: after 1,000,000, a row at 1,130,000 shows it and
        // one at 1,100,000 does not.
        if (position == 0) {
            displayTime = true;
        } else {
            ConversationItem preItem = (ConversationItem) owner.getItem(position - 1);
            long preTime = preItem.sequence;
            displayTime = item.sequence - preTime > 120000;
        }
        if (displayTime) {
            timeView.setVisibility(View.VISIBLE);
            // Same-day times show as HH:mm; others add MM-dd.
            if (DateUtil.isSameDay(item.sequence)) {
                timeView.setText(DateUtil.formatTime(item.sequence, "HH:mm"));
            } else {
                timeView.setText(DateUtil.formatTime(item.sequence, "MM-dd HH:mm"));
            }
        } else {
            timeView.setVisibility(View.GONE);
        }
    }
}
