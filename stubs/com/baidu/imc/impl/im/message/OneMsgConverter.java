// Stand-in for the chat SDK (IM Plus, vendor code not available): turns chat messages into the protocol's OneMsg
// (com.baidu.im.frame.pb, the tree's generated classes) and back. The OneMsg bytes are what the stand-in chat
// server relays and what the im_msg/im_inbox tables keep in msgBody. Chat types: 1 user, 2 group, 3 service.
package com.baidu.imc.impl.im.message;

import com.baidu.im.frame.pb.ObjFile;
import com.baidu.im.frame.pb.ObjImage;
import com.baidu.im.frame.pb.ObjMsgContent;
import com.baidu.im.frame.pb.ObjOneMsg;
import com.baidu.im.frame.pb.ObjText;
import com.baidu.im.frame.pb.ObjUrl;
import com.baidu.im.frame.pb.ObjVoice;
import com.baidu.im.frame.utils.UserPrefs;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;

import java.util.List;
import java.util.Map;

import content.FileContent;
import content.ImageContent;
import content.MessageContent;
import content.TextContent;
import content.UrlContent;
import content.VoiceContent;
import types.AddresseeType;
import types.MessageStatus;

public class OneMsgConverter {

    public static AddresseeType addresseeTypeOfChatType(int chatType, AddresseeType fallback) {
        switch (chatType) {
            case 1:
                return AddresseeType.USER;
            case 2:
                return AddresseeType.GROUP;
            case 3:
                return AddresseeType.SERVICE;
            default:
                return fallback;
        }
    }

    public static int enumChatTypeOf(AddresseeType type, int fallback) {
        if (type == null) {
            return fallback;
        }
        switch (type) {
            case USER:
                return 1;
            case GROUP:
                return 2;
            case SERVICE:
                return 3;
            default:
                return fallback;
        }
    }

    /** The message as a OneMsg; custom parts carry their key in extInfo. */
    public static ObjOneMsg.OneMsg toOneMsg(BDHiIMMessage m) {
        ObjMsgContent.MsgContent content = new ObjMsgContent.MsgContent();
        if (m instanceof BDHiIMCustomMessage) {
            for (Map.Entry<String, List<MessageContent>> e : ((BDHiIMCustomMessage) m).getKeyedContents().entrySet()) {
                for (MessageContent c : e.getValue()) {
                    addPart(content, c, e.getKey());
                }
            }
        } else {
            for (MessageContent c : m.getMessageContentList()) {
                addPart(content, c, "");
            }
        }
        ObjOneMsg.OneMsg one = new ObjOneMsg.OneMsg();
        one.setChatType(enumChatTypeOf(m.getAddresseeType(), 1));
        one.setFromId(str(m.getAddresserID()));
        one.setFromName(str(m.getAddresserName()));
        one.setToId(str(m.getAddresseeID()));
        one.setSeq(m.getMsgSeq());
        one.setContent(content);
        one.setView(m.getMessageType().name());
        one.setServerTime(m.getServerTime());
        one.setSendTime(m.getSendTime());
        one.setIsRealTime(true);
        one.setMsgTemplate(str(m.getMsgTemplate()));
        one.setClientMsgID(m.getClientMessageID());
        one.setNotifyText(str(m.getNotificationText()));
        one.setCompatibleText(str(m.getCompatibleText()));
        one.setPreviousSeq(m.getPreviousMsgID());
        one.setExtra(str(m.getExtra()));
        return one;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static void addPart(ObjMsgContent.MsgContent content, MessageContent c, String key) {
        if (c instanceof TextContent) {
            content.addTexts(new ObjText.Text().setTextId(key).setContent(str(((TextContent) c).getText())).setExtInfo(key));
        } else if (c instanceof UrlContent) {
            content.addUrls(new ObjUrl.URL().setUrlId(key).setUrl(str(((UrlContent) c).getUrl())).setExtInfo(key));
        } else if (c instanceof VoiceContent) {
            VoiceContent v = (VoiceContent) c;
            content.addVoices(new ObjVoice.Voice().setVoiceId(v.getFileId()).setSize(v.getSize())
                    .setTimeLen(v.getDuration()).setUrl(v.getUrl()).setMd5(str(v.getFileName())).setExtInfo(key));
        } else if (c instanceof ImageContent) {
            ImageContent i = (ImageContent) c;
            content.addImages(new ObjImage.Image().setImageId(i.getFileId()).setSize(i.getSize())
                    .setWidth(i.getWidth()).setHeight(i.getHeight()).setUrl(i.getUrl()).setMd5(str(i.getFileName()))
                    .setExtInfo(i.isThumbnail() ? "thumbnail" : key));
        } else if (c instanceof FileContent) {
            FileContent f = (FileContent) c;
            content.addFiles(new ObjFile.File().setFileId(f.getFileId()).setSize(f.getSize()).setName(str(f.getFileName()))
                    .setUrl(f.getUrl()).setExtInfo(key));
        }
    }

    /** A message from OneMsg bytes (a relayed message, or an inbox row's last message); null when unreadable. */
    public static BDHiIMMessage convertServerMsg(byte[] body) {
        ObjOneMsg.OneMsg one = parse(body);
        if (one == null) {
            return null;
        }
        BDHiIMMessage m;
        BDHI_IMMESSAGE_TYPE type;
        try {
            type = BDHI_IMMESSAGE_TYPE.valueOf(one.getView());
        } catch (IllegalArgumentException e) {
            type = BDHI_IMMESSAGE_TYPE.TEXT;
        }
        switch (type) {
            case VOICE:
                m = new BDHiIMVoiceMessage();
                break;
            case IMAGE:
                m = new BDHiIMImageMessage();
                break;
            case FILE:
                m = new BDHiIMFileMessage();
                break;
            case CUSTOM:
                m = new BDHiIMCustomMessage();
                break;
            default:
                m = new BDHiIMTextMessage();
                break;
        }
        m.setAddresseeType(addresseeTypeOfChatType(one.getChatType(), AddresseeType.USER));
        m.setAddresserID(one.getFromId());
        m.setAddresserName(one.getFromName());
        m.setAddresseeID(one.getToId());
        m.setMsgSeq(one.getSeq());
        m.setServerTime(one.getServerTime());
        m.setSendTime(one.getSendTime());
        m.setMsgView(one.getView());
        m.setMsgTemplate(one.getMsgTemplate());
        m.setClientMessageID(one.getClientMsgID());
        m.setNotificationText(one.getNotifyText());
        m.setCompatibleText(one.getCompatibleText());
        m.setPreviousMsgID(one.getPreviousSeq());
        m.setExtra(one.getExtra());
        m.setStatus(MessageStatus.UNREAD);
        m.setBody(body);
        fill(m, one.getContent());
        return m;
    }

    /** Adds the parts kept in OneMsg bytes to a message read from the im_msg table. */
    public static void convertServerMsgContent(BDHiIMMessage m, byte[] body) {
        ObjOneMsg.OneMsg one = parse(body);
        if (one != null && m.getMessageContentList().isEmpty()) {
            fill(m, one.getContent());
        }
    }

    private static ObjOneMsg.OneMsg parse(byte[] body) {
        try {
            return ObjOneMsg.OneMsg.parseFrom(body);
        } catch (InvalidProtocolBufferMicroException e) {
            UserPrefs.logError("OneMsgConverter", e);
            return null;
        }
    }

    private static void fill(BDHiIMMessage m, ObjMsgContent.MsgContent content) {
        if (content == null) {
            return;
        }
        for (ObjText.Text t : content.getTextsList()) {
            put(m, t.getExtInfo(), new TextContent(t.getContent()));
        }
        for (ObjUrl.URL u : content.getUrlsList()) {
            put(m, u.getExtInfo(), new UrlContent(u.getUrl()));
        }
        for (ObjVoice.Voice v : content.getVoicesList()) {
            VoiceContent c = new VoiceContent();
            c.setFileName(v.getMd5());
            c.setDuration(v.getTimeLen());
            c.setRemote(v.getVoiceId(), v.getUrl(), v.getSize());
            if (m instanceof BDHiIMVoiceMessage) {
                ((BDHiIMVoiceMessage) m).setVoice(c);
            } else {
                put(m, v.getExtInfo(), c);
            }
        }
        for (ObjImage.Image i : content.getImagesList()) {
            ImageContent c = new ImageContent();
            c.setFileName(i.getMd5());
            c.setWidth(i.getWidth());
            c.setHeight(i.getHeight());
            c.setRemote(i.getImageId(), i.getUrl(), i.getSize());
            if (m instanceof BDHiIMImageMessage) {
                if ("thumbnail".equals(i.getExtInfo())) {
                    ((BDHiIMImageMessage) m).setThumbnailImage(c);
                } else {
                    ((BDHiIMImageMessage) m).setImage(c);
                }
            } else {
                put(m, i.getExtInfo(), c);
            }
        }
        for (ObjFile.File f : content.getFilesList()) {
            FileContent c = new FileContent();
            c.setFileName(f.getName());
            c.setRemote(f.getFileId(), f.getUrl(), f.getSize());
            if (m instanceof BDHiIMFileMessage) {
                ((BDHiIMFileMessage) m).setFile(c);
            } else {
                put(m, f.getExtInfo(), c);
            }
        }
    }

    private static void put(BDHiIMMessage m, String key, MessageContent c) {
        if (m instanceof BDHiIMCustomMessage) {
            ((BDHiIMCustomMessage) m).addMessageContent(key, c);
        } else {
            m.addContent(c);
        }
    }
}
