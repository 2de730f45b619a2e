/*
 * Holds one chat setting and converts it to and from the ProChatSetting.ChatSetting protocol
 * message. On the wire the receive mode is an int from 1 to 3; here it is a ConversationType.
 * receiveModeOf and receiveModeToInt translate between the two, and both fall back to
 * RECEIVE_NOTIFICATION and 1. Chat-type conversion goes through OneMsgConverter, which is passed
 * AddresseeType.USER and 1 as second arguments.
 */
package im.db;

import com.baidu.im.frame.pb.ProChatSetting;
import com.baidu.imc.impl.im.message.OneMsgConverter;

import types.AddresseeType;
import types.ConversationType;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingEntry {

    /**
     * Stays null until ChatSettingDbUtil sets it after an insert or from a cursor.
     */
    Long id;
    AddresseeType chatType;
    String targetId;
    ConversationType receiveMode;
    long lastUpdate;

    public static ChatSettingEntry fromProto(ProChatSetting.ChatSetting chatSetting) {
        ChatSettingEntry entry = new ChatSettingEntry();
        entry.setTargetId(chatSetting.getTargetID());
        entry.setLastUpdate(chatSetting.getLastUpdate());
        entry.setChatType(OneMsgConverter.addresseeTypeOfChatType(chatSetting.getChatType(), AddresseeType.USER));
        entry.setReceiveMode(receiveModeOf(chatSetting.getReceiveMode()));
        return entry;
    }

    /**
     * Maps 1, 2 and 3 to notification, message-only and block; any other value, such as 0 or 7,
     * gives RECEIVE_NOTIFICATION.
     */
    public static ConversationType receiveModeOf(int mode) {
        ConversationType type;
        switch(mode) {
            case 1:
                type = ConversationType.RECEIVE_NOTIFICATION;
                break;
            case 2:
                type = ConversationType.RECEIVE_MESSAGE_ONLY;
                break;
            case 3:
                type = ConversationType.BLOCK_MESSAGE;
                break;
            default:
                type = ConversationType.RECEIVE_NOTIFICATION;
        }
        return type;
    }

    public static List<ChatSettingEntry> fromProtoList(List<ProChatSetting.ChatSetting> lc) {
        List<ChatSettingEntry> l = new ArrayList<ChatSettingEntry>();
        // lc must be non-null; an empty list gives an empty result, in the same order as the
        // input.
        for (ProChatSetting.ChatSetting cs : lc) {
            l.add(fromProto(cs));
        }
        return l;
    }

    /**
     * This is the inverse of receiveModeOf: RECEIVE_NOTIFICATION and any unlisted constant give 1,
     * so the three modes round-trip. A null mode throws, because it is a switch on an enum.
     */
    public static int receiveModeToInt(ConversationType mode) {
        int type = 1;
        switch(mode) {
            case RECEIVE_MESSAGE_ONLY:
                type = 2;
                break;
            case BLOCK_MESSAGE:
                type = 3;
                break;
        }
        return type;
    }

    public Long getId() {
        return id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setChatType(AddresseeType chatType) {
        this.chatType = chatType;
    }

    public void setReceiveMode(ConversationType receiveMode) {
        this.receiveMode = receiveMode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public AddresseeType getChatType() {
        return chatType;
    }

    public String getTargetId() {
        return targetId;
    }

    public ConversationType getReceiveMode() {
        return receiveMode;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * The database id is not copied into the protocol message.
     */
    public ProChatSetting.ChatSetting toProto() {
        ProChatSetting.ChatSetting c = new ProChatSetting.ChatSetting();
        c.setTargetID(getTargetId());
        c.setChatType(OneMsgConverter.enumChatTypeOf(getChatType(), 1));
        c.setLastUpdate(getLastUpdate());
        c.setReceiveMode(receiveModeToInt(getReceiveMode()));
        return c;
    }
}
