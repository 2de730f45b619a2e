/*
 * Base read-only message view, extended by the file, image, voice and content message interfaces.
 * It exposes the id, send time, sender, addressee, status, compatible text and extra data.
 */
package app.model;

import types.AddresseeType;
import types.MessageStatus;

public interface IMMessage {
    public long getMessageID();
    public long getSendTime();
    public String getAddresserID();
    public String getAddresserName();
    public AddresseeType getAddresseeType();
    public String getAddresseeID();
    public MessageStatus getStatus();
    public String getCompatibleText();
    public String getExtra();
}
