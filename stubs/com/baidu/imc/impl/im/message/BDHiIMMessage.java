// Stand-in for the chat SDK (IM Plus, vendor code not available): a chat message with every column of the tree's
// im_msg table (im/db/IMMessageDBUtil) and its parts (texts, links, voices, images, files).
package com.baidu.imc.impl.im.message;

import java.util.ArrayList;
import java.util.List;

import app.model.ContentMessage;
import app.model.WritableRichMessage;
import content.MessageContent;
import content.TextContent;
import content.UrlContent;
import types.AddresseeType;
import types.MessageStatus;

public class BDHiIMMessage implements WritableRichMessage, ContentMessage {

    private long messageID;
    private long msgSeq;
    private long clientMessageID;
    private String addresseeID = "";
    private String addresseeName = "";
    private AddresseeType addresseeType = AddresseeType.USER;
    private String addresserID = "";
    private String addresserName = "";
    private BDHI_IMMESSAGE_TYPE messageType;
    private MessageStatus status = MessageStatus.SENDING;
    private long sendTime;
    private long serverTime;
    private String compatibleText = "";
    private String notificationText = "";
    private String extra = "";
    private byte[] body;
    private String msgView = "";
    private String msgTemplate = "";
    private long previousMsgID;
    private boolean ineffective;
    private String ext0;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private final List<MessageContent> contents = new ArrayList<MessageContent>();

    public BDHiIMMessage(BDHI_IMMESSAGE_TYPE messageType) {
        this.messageType = messageType;
    }

    public long getMessageID() { return messageID; }
    public void setMessageID(long id) { this.messageID = id; }
    public long getMsgSeq() { return msgSeq; }
    public void setMsgSeq(long seq) { this.msgSeq = seq; }
    public long getClientMessageID() { return clientMessageID; }
    public void setClientMessageID(long id) { this.clientMessageID = id; }
    public String getAddresseeID() { return addresseeID; }
    public void setAddresseeID(String id) { this.addresseeID = id; }
    public String getAddresseeName() { return addresseeName; }
    public void setAddresseeName(String name) { this.addresseeName = name; }
    public AddresseeType getAddresseeType() { return addresseeType; }
    public void setAddresseeType(AddresseeType type) { this.addresseeType = type; }
    public String getAddresserID() { return addresserID; }
    public void setAddresserID(String id) { this.addresserID = id; }
    public String getAddresserName() { return addresserName; }
    public void setAddresserName(String name) { this.addresserName = name; }
    public BDHI_IMMESSAGE_TYPE getMessageType() { return messageType; }
    public void setMessageType(BDHI_IMMESSAGE_TYPE type) { this.messageType = type; }
    public MessageStatus getStatus() { return status; }
    public void setStatus(MessageStatus status) { this.status = status; }
    public long getSendTime() { return sendTime; }
    public void setSendTime(long time) { this.sendTime = time; }
    public long getServerTime() { return serverTime; }
    public void setServerTime(long time) { this.serverTime = time; }
    public String getCompatibleText() { return compatibleText; }
    public void setCompatibleText(String text) { this.compatibleText = text; }
    public String getNotificationText() { return notificationText; }
    public void setNotificationText(String text) { this.notificationText = text; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public byte[] getBody() { return body; }
    public void setBody(byte[] body) { this.body = body; }
    public String getMsgView() { return msgView; }
    public void setMsgView(String view) { this.msgView = view; }
    public String getMsgTemplate() { return msgTemplate; }
    public void setMsgTemplate(String template) { this.msgTemplate = template; }
    public long getPreviousMsgID() { return previousMsgID; }
    public void setPreviousMsgID(long id) { this.previousMsgID = id; }
    public boolean isIneffective() { return ineffective; }
    public void setIneffective(boolean ineffective) { this.ineffective = ineffective; }
    public String getExt0() { return ext0; }
    public void setExt0(String v) { this.ext0 = v; }
    public String getExt1() { return ext1; }
    public void setExt1(String v) { this.ext1 = v; }
    public String getExt2() { return ext2; }
    public void setExt2(String v) { this.ext2 = v; }
    public String getExt3() { return ext3; }
    public void setExt3(String v) { this.ext3 = v; }
    public String getExt4() { return ext4; }
    public void setExt4(String v) { this.ext4 = v; }

    public List<MessageContent> getMessageContentList() { return contents; }
    public void addURL(UrlContent url) { contents.add(url); }
    public void addText(TextContent text) { contents.add(text); }

    /** A part read back from the stored or relayed body. */
    public void addContent(MessageContent content) { contents.add(content); }
}
