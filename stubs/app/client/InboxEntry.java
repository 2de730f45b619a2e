// Stand-in for the chat SDK (IM Plus, vendor code not available): one inbox row.
package app.client;

import app.model.Conversation;
import app.model.Message2;
import types.AddresseeType;

class InboxEntry implements Conversation {

    final AddresseeType type;
    final String addresseeId;
    int unread;
    Message2 last;

    InboxEntry(AddresseeType type, String addresseeId) {
        this.type = type;
        this.addresseeId = addresseeId;
    }

    public AddresseeType getAddresseeType() { return type; }
    public String getAddresseeID() { return addresseeId; }
    public String getID() { return addresseeId; }
    public int getUnreadCount() { return unread; }
    public Message2 getLastMessage() { return last; }
}
