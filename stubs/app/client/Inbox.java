// Stand-in for the chat SDK (IM Plus, vendor code not available): the conversation list, kept in memory for this process.
package app.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.listener.ConversationListener;
import app.model.Conversation;
import app.model.Message2;
import types.AddresseeType;
import types.ConversationType;

public class Inbox {

    private final Map<String, InboxEntry> entries = new LinkedHashMap<String, InboxEntry>();
    private ConversationListener listener;

    public synchronized void setListener(ConversationListener listener) {
        this.listener = listener;
    }

    public synchronized List<Conversation> getEntries() {
        return new ArrayList<Conversation>(entries.values());
    }

    public void deleteEntry(AddresseeType type, String addresseeId) {
        ConversationListener l;
        synchronized (this) {
            if (entries.remove(type + ":" + addresseeId) == null) {
                return;
            }
            l = listener;
        }
        if (l != null) {
            l.onConversationsLoaded(getEntries());
        }
    }

    /** Records a message in its conversation's row; unread counts messages from others. */
    void record(Message2 message, String conversationId, boolean fromOthers) {
        ConversationListener l;
        synchronized (this) {
            String key = message.getAddresseeType() + ":" + conversationId;
            InboxEntry entry = entries.get(key);
            if (entry == null) {
                entry = new InboxEntry(message.getAddresseeType(), conversationId);
                entries.put(key, entry);
            }
            entry.last = message;
            if (fromOthers) {
                entry.unread++;
            }
            l = listener;
        }
        if (l != null) {
            l.onConversationUpdated(message.getAddresseeType(), conversationId, ConversationType.RECEIVE_NOTIFICATION);
        }
    }

    synchronized void markRead(AddresseeType type, String addresseeId) {
        InboxEntry entry = entries.get(type + ":" + addresseeId);
        if (entry != null) {
            entry.unread = 0;
        }
    }
}
