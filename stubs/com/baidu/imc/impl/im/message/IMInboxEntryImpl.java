// Stand-in for the chat SDK (IM Plus, vendor code not available): one inbox row, the columns of the tree's
// im_inbox table (im/db/InboxDbUtil); msgBody holds the last message as the protocol's OneMsg.
package com.baidu.imc.impl.im.message;

import app.model.Conversation;
import app.model.IMMessage;
import types.AddresseeType;

public class IMInboxEntryImpl implements Conversation {

    private long lastReadMessageID;
    private long lastReadMessageTime;
    private long lastReceiveMessageID;
    private long lastReceiveMessageTime;
    private int unreadCount;
    private AddresseeType addresseeType;
    private String addresseeID;
    private String addresseeName;
    private byte[] msgBody;
    private boolean ineffective;
    private String ext0;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private IMMessage lastMessage;

    public long getLastReadMessageID() { return lastReadMessageID; }
    public void setLastReadMessageID(long v) { this.lastReadMessageID = v; }
    public long getLastReadMessageTime() { return lastReadMessageTime; }
    public void setLastReadMessageTime(long v) { this.lastReadMessageTime = v; }
    public long getLastReceiveMessageID() { return lastReceiveMessageID; }
    public void setLastReceiveMessageID(long v) { this.lastReceiveMessageID = v; }
    public long getLastReceiveMessageTime() { return lastReceiveMessageTime; }
    public void setLastReceiveMessageTime(long v) { this.lastReceiveMessageTime = v; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int v) { this.unreadCount = v; }
    public AddresseeType getAddresseeType() { return addresseeType; }
    public void setAddresseeType(AddresseeType v) { this.addresseeType = v; }
    public String getAddresseeID() { return addresseeID; }
    public void setAddresseeID(String v) { this.addresseeID = v; }
    public String getAddresseeName() { return addresseeName; }
    public void setAddresseeName(String v) { this.addresseeName = v; }
    public byte[] getMsgBody() { return msgBody; }
    public void setMsgBody(byte[] v) { this.msgBody = v; }
    public boolean isIneffective() { return ineffective; }
    public void setIneffective(boolean v) { this.ineffective = v; }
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
    public String getID() { return addresseeID; }
    public IMMessage getLastMessage() { return lastMessage; }
    public void setLastMessage(IMMessage message) { this.lastMessage = message; }
}
