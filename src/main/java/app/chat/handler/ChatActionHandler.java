/*
 * Contract for one step in the dispatcher's chain: return true only when the item has been fully
 * handled.
 */
package app.chat.handler;

import android.app.Activity;

import chat.ChatSession;

import com.bd.mobogame.im.ui.chat.ConversationItem;

public interface ChatActionHandler {
    public boolean handle(Activity context, ChatSession session, ConversationItem item);
}
