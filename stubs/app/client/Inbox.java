// Stand-in for the chat SDK (IM Plus, vendor code not available): the conversation list of the logged-in account,
// kept in the tree's im_inbox table (InboxDbUtil, rows IMInboxEntryImpl). Every change is reported to the listener.
package app.client;

import com.baidu.imc.impl.im.message.BDHiIMMessage;
import com.baidu.imc.impl.im.message.IMInboxEntryImpl;

import java.util.ArrayList;
import java.util.List;

import app.listener.ConversationListener;
import app.model.Conversation;
import im.db.InboxDbUtil;
import types.AddresseeType;

/**
 * Keeps the signed-in account's conversation list in a per-user inbox table, fetched anew on every
 * call, and reports each change to the listener. record() reuses a live entry or builds a new one
 * when it is missing or marked ineffective; only messages from others raise its unread count.
 * changed() reads the listener under the lock and calls it outside.
 */
public class Inbox {

    private final ImpClient client;
    private ConversationListener listener;

    Inbox(ImpClient client) {
        this.client = client;
    }

    private InboxDbUtil table() {
        return InboxDbUtil.getInstance(client.context, client.getSavedUserId());
    }

    public synchronized void setListener(ConversationListener listener) {
        this.listener = listener;
    }

    public List<Conversation> getEntries() {
        InboxDbUtil table = table();
        List<Conversation> out = new ArrayList<Conversation>();
        if (table != null) {
            out.addAll(table.listEffective());
        }
        return out;
    }

    public void deleteEntry(AddresseeType type, String addresseeId) {
        InboxDbUtil table = table();
        if (table != null && table.markIneffective(type, addresseeId)) {
            changed(null, null);
        }
    }

    /** Records a message as its conversation's last; unread counts messages from others. */
    void record(BDHiIMMessage message, String conversationId, boolean fromOthers) {
        InboxDbUtil table = table();
        if (table == null) {
            return;
        }
        IMInboxEntryImpl entry = table.findByAddressee(message.getAddresseeType(), conversationId);
        if (entry == null || entry.isIneffective()) {
            entry = new IMInboxEntryImpl();
            entry.setAddresseeType(message.getAddresseeType());
            entry.setAddresseeID(conversationId);
            entry.setAddresseeName(fromOthers && message.getAddresseeType() == AddresseeType.USER
                    ? message.getAddresserName() : conversationId);
        }
        entry.setLastReceiveMessageID(message.getMessageID());
        entry.setLastReceiveMessageTime(message.getServerTime());
        entry.setMsgBody(message.getBody());
        entry.setLastMessage(message);
        if (fromOthers) {
            entry.setUnreadCount(entry.getUnreadCount() + 1);
        }
        table.saveOrUpdate(entry);
        changed(message.getAddresseeType(), conversationId);
    }

    void markRead(AddresseeType type, String addresseeId) {
        InboxDbUtil table = table();
        IMInboxEntryImpl entry = table == null ? null : table.findByAddressee(type, addresseeId);
        if (entry != null && entry.getUnreadCount() > 0) {
            entry.setUnreadCount(0);
            entry.setLastReadMessageID(entry.getLastReceiveMessageID());
            entry.setLastReadMessageTime(entry.getLastReceiveMessageTime());
            table.saveOrUpdate(entry);
            changed(type, addresseeId);
        }
    }

    void changed(AddresseeType type, String addresseeId) {
        ConversationListener l;
        synchronized (this) {
            l = listener;
        }
        if (l == null) {
            return;
        }
        if (type != null) {
            l.onConversationUpdated(type, addresseeId, client.getReceiveMode(type, addresseeId));
        }
        l.onConversationsLoaded(getEntries());
    }
}
