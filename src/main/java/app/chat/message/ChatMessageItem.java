/*
 * Base holder for chat message rows that adds the sender avatar, send-status indicators and click
 * routing on top of ChatItemHolder. bindViews must run on the inflated row before updateSendStatus
 * can do anything and before clicks reach this item. It wires the avatar and retry button to one
 * ChatItemClickListener, which calls back into onRetryClick and userClickListener. Subclasses
 * supply the layout and the binding, and can use fetchUserInfo to resolve the sender's profile.
 */
package app.chat.message;

import android.view.View;
import android.widget.ImageView;

import app.friend.FriendManager;
import app.friend.GroupManager;
import types.MessageStatus;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.ValueCallback;

import com.bd.mobogame.im.ui.chat.ConversationItem;

import im.ui.base.ChatItemHolder;

public abstract class ChatMessageItem extends ChatItemHolder<ConversationItem> {

    protected ImageView avatar;

    protected View btnRetry;

    protected View sendingIndicator;

    protected View retryContainer;

    protected ValueCallback<ConversationItem> msgLoader;

    /**
     * One instance is shared by the avatar and the retry button; ChatItemClickListener tells them
     * apart by view id.
     */
    private View.OnClickListener clickHandler = new ChatItemClickListener(this);

    private OnResendListener resendListener;

    /**
     * Package-visible so that ChatItemClickListener can read it directly; it stays null until
     * setUserClickListener is called.
     */
    OnUserClickListener userClickListener;

    public void setMsgLoader(ValueCallback<ConversationItem> l) {
        this.msgLoader = l;
    }

    public void setResendListener(OnResendListener l) {
        this.resendListener = l;
    }

    public void setUserClickListener(OnUserClickListener l) {
        this.userClickListener = l;
    }

    /**
     * The lookup depends on data.isRead. When it is true, the sender is searched among the members
     * of data.groupName; otherwise the friend list is searched by senderName. Any exception is
     * printed and null is returned, so callers must handle null.
     */
    public UserInfo fetchUserInfo(ConversationItem data) {
        UserInfo info = null;
        try {
            if (data.isRead) {
                info = GroupManager.getInstance(context).findMember(data.groupName, data.senderName);
            } else {
                info = FriendManager.getInstance(context).getFriend(data.senderName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public void bindViews(View view) {
        btnRetry = view.findViewById(AppResources.ViewIds.btn_retry);
        sendingIndicator = view.findViewById(AppResources.ViewIds.sending_indicator);
        retryContainer = view.findViewById(AppResources.ViewIds.retry_container);
        avatar = (ImageView) view.findViewById(AppResources.ViewIds.img_avatar);
        avatar.setOnClickListener(clickHandler);
        btnRetry.setOnClickListener(clickHandler);
    }

    /**
     * SENDING shows the container and the spinner and hides retry. FAILED shows the container and
     * retry and hides the spinner. Any other status hides the whole container.
     */
    public void updateSendStatus(ConversationItem item) {
        if (btnRetry != null) {
            if (item.conversationType == MessageStatus.SENDING) {
                retryContainer.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.GONE);
                sendingIndicator.setVisibility(View.VISIBLE);
            } else if (item.conversationType == MessageStatus.FAILED) {
                retryContainer.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.VISIBLE);
                sendingIndicator.setVisibility(View.GONE);
            } else {
                retryContainer.setVisibility(View.GONE);
            }
        }
    }

    public void onRetryClick() {
        if (resendListener != null) {
            // Passes the currently bound data field, which is null until setData has run.
            resendListener.onResend(data);
        }
    }

    public interface OnResendListener {
        void onResend(ConversationItem item);
    }

    public interface OnUserClickListener {
        void onUserClick(String senderName);
    }
}
