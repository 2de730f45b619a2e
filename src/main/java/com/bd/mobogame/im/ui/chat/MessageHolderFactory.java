/*
 * Builds the row holder for an item by instantiating the class that messageTypeClasses maps to its
 * state. Chat message rows also get the fragment's resend, message click and avatar listeners.
 */
package com.bd.mobogame.im.ui.chat;

import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;
import app.chat.message.ChatMessageItem;

class MessageHolderFactory implements AdapterCreators.AdapterCreator<ConversationItem> {

    final ChatFragment fragment;

    MessageHolderFactory(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public ChatItemHolder createHolder(ConversationItem item) {
        try {
            // A state missing from the map or a failed instantiation is caught and printed, and
            // null is returned.
            ChatItemHolder holder = (ChatItemHolder) ChatFragment.messageTypeClasses.get(item.state).newInstance();
            // Rows read their item while building the view (onCreateView), before the adapter binds it.
            holder.data = item;
            if (holder instanceof ChatMessageItem) {
                ((ChatMessageItem) holder).setResendListener(fragment.resendListener);
                ((ChatMessageItem) holder).setMsgLoader(fragment.messageClickListener);
                ((ChatMessageItem) holder).setUserClickListener(this.fragment.avatarClickListener);
            }
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
