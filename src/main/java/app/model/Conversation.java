/*
 * Read-only view of one conversation: addressee, id, unread count and last message.
 */
package app.model;

import types.AddresseeType;

public interface Conversation {
    public AddresseeType getAddresseeType();
    public String getAddresseeID();
    public String getID();
    public int getUnreadCount();
    public IMMessage getLastMessage();
}
