// Stand-in for the chat SDK (IM Plus, vendor code not available): a message of the local chat client.
package app.client;

import java.util.ArrayList;
import java.util.List;

import app.model.ContentMessage;
import app.model.WritableRichMessage;
import content.MessageContent;
import content.TextContent;
import content.UrlContent;
import types.AddresseeType;
import types.MessageStatus;

public class LocalMessage implements WritableRichMessage, ContentMessage {

    long messageId;
    long sendTime;
    String addresserId = "";
    String addresserName = "";
    AddresseeType addresseeType = AddresseeType.USER;
    String addresseeId = "";
    MessageStatus status = MessageStatus.SENDING;
    String compatibleText = "";
    String notificationText = "";
    String extra = "";
    final List<MessageContent> contents = new ArrayList<MessageContent>();

    public long getMessageID() { return messageId; }
    public long getSendTime() { return sendTime; }
    public String getAddresserID() { return addresserId; }
    public String getAddresserName() { return addresserName; }
    public AddresseeType getAddresseeType() { return addresseeType; }
    public String getAddresseeID() { return addresseeId; }
    public MessageStatus getStatus() { return status; }
    public String getCompatibleText() { return compatibleText; }
    public String getExtra() { return extra; }
    public String getNotificationText() { return notificationText; }
    public List<MessageContent> getMessageContentList() { return contents; }

    public void setAddresserID(String id) { this.addresserId = id; }
    public void setAddresserName(String name) { this.addresserName = name; }
    public void setAddresseeID(String id) { this.addresseeId = id; }
    public void setAddresseeType(AddresseeType type) { this.addresseeType = type; }
    public void setExtra(String extra) { this.extra = extra; }
    public void setNotificationText(String text) { this.notificationText = text; }
    public void setCompatibleText(String text) { this.compatibleText = text; }
    public void addURL(UrlContent url) { contents.add(url); }
    public void addText(TextContent text) { contents.add(text); }
}
