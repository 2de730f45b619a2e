// Stand-in for the chat SDK (IM Plus, vendor code not available): a custom message, parts kept under keys.
package com.baidu.imc.impl.im.message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.KeyedContentMessage;
import app.model.WritableContentMessage;
import content.MessageContent;

public class BDHiIMCustomMessage extends BDHiIMMessage implements KeyedContentMessage, WritableContentMessage {

    private final Map<String, List<MessageContent>> keyed = new LinkedHashMap<String, List<MessageContent>>();

    public BDHiIMCustomMessage() {
        super(BDHI_IMMESSAGE_TYPE.CUSTOM);
    }

    public void addMessageContent(String key, MessageContent content) {
        List<MessageContent> list = keyed.get(key);
        if (list == null) {
            list = new ArrayList<MessageContent>();
            keyed.put(key, list);
        }
        list.add(content);
        getMessageContentList().add(content);
    }

    public MessageContent getMessageContent(String key) {
        List<MessageContent> list = keyed.get(key);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public List<MessageContent> getMessageContentList(String key) {
        List<MessageContent> list = keyed.get(key);
        return list == null ? new ArrayList<MessageContent>() : list;
    }

    public Map<String, List<MessageContent>> getKeyedContents() {
        return keyed;
    }
}
