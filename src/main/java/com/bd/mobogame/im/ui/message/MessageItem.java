/*
 * Turns a JSON array of message objects into MessageItem records with an id, type, code, message
 * id and title.
 */
package com.bd.mobogame.im.ui.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息数据。
 */
public class MessageItem {

    public int type;
    public int id;
    public int code;
    public String msgId;
    public String title;

    public MessageItem() {}

    /**
     * Returns null for a null array, and otherwise a new list in array order in which missing
     * fields get optInt's 0 and optString's default. If reading an element throws JSONException,
     * the error is printed and the items parsed so far are returned.
     */
    public static List<MessageItem> parseList(JSONArray array) {
        List<MessageItem> result = null;

        if (array != null) {
            try {
                result = new ArrayList<>();
                JSONObject obj;
                MessageItem item;
                for (int i = 0, len = array.length(); i < len; i++) {
                    obj = (JSONObject) array.get(i);
                    item = new MessageItem();
                    item.id = obj.optInt("id");
                    item.type = obj.optInt("type");
                    item.code = obj.optInt("code");
                    item.msgId = obj.optString("msg_id");
                    item.title = obj.optString("title");
                    result.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
