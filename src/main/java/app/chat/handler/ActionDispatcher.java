/*
 * Routes a chat conversation item to a fixed, ordered list of action handlers and stops at the
 * first handler that reports it has dealt with the item.
 */
package app.chat.handler;

import android.app.Activity;

import chat.ChatSession;

import com.bd.mobogame.im.ui.chat.ConversationItem;

import java.util.ArrayList;
import java.util.List;

public class ActionDispatcher {
    /**
     * Filled once in the static initializer, and its order sets priority, since dispatch stops at
     * the first handler that returns true.
     */
    private static List<ChatActionHandler> handlers = new ArrayList<>();

    static {
        handlers.add(new StoragePermissionHandler());
    }

    /**
     * Returns true as soon as a handler claims the item. Returns false when no handler does, so
     * the caller can fall back to its own handling.
     */
    public static boolean dispatch(Activity context, ChatSession session, ConversationItem item) {
        for (ChatActionHandler handler : handlers) {
            if (handler.handle(context, session, item)) {
                return true;
            }
        }

        return false;
    }
}
