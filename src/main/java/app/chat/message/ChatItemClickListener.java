/*
 * Sends clicks on a chat message row back to its owning ChatMessageItem. The retry button calls
 * onRetryClick. An avatar tap reports the sender name, but only when ChatMessageParser does not
 * count that name as zero text and a user-click listener is set.
 */
package app.chat.message;

import android.view.View;

import app.resources.AppResources;

import chat.ChatMessageParser;

class ChatItemClickListener implements View.OnClickListener {

    final ChatMessageItem owner;

    ChatItemClickListener(ChatMessageItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.btn_retry) {
            owner.onRetryClick();
        } else if (v.getId() == AppResources.ViewIds.img_avatar) {
            if (!ChatMessageParser.isZeroText(owner.data.senderName) && owner.userClickListener != null) {
                owner.userClickListener.onUserClick(owner.data.senderName);
            }
        }
    }
}
