package com.zennebex.push;

import org.json.JSONObject;

public class PushMessageParser {

    /**
     * Turns a raw JSON push string into the matching PushMessage subclass, or returns null.
     * msgType 1, 2 and 3 select store, web and plain messages. A present, non-empty msgContent
     * object then fills the fields.
     */
    public static PushMessage parse(String message) {

        PushMessage js = null;
        try {
            JSONObject obj = new JSONObject(message);
            // A missing or non-numeric msgType falls back to 0, which gives null below.
            int type = obj.optInt(PushMessage.MSG_TYPE, PushMessage.TYPE_UNKNOWN);
            switch (type) {
                case PushMessage.TYPE_STORE:
                    js = new StoreMessage();
                    break;

                case PushMessage.TYPE_WEB:
                    js = new WebMessage();
                    break;

                case PushMessage.TYPE_PLAIN:
                    js = new DefaultMessage();
                    break;

                case PushMessage.TYPE_UNKNOWN:
                default:
                    break;
            }
            if (js == null) {
                return js;
            }

            JSONObject content = obj.optJSONObject(PushMessage.MSG_CONTENT);
            // An absent or empty msgContent leaves title and content null, so the message is later
            // skipped when shown.
            if (content != null && content.length() > 0) {
                js.parseContent(content);
            }

        } catch (Exception e) {
            // Any failure, malformed JSON included, results in null instead of an exception.
            e.printStackTrace();
            js = null;
        }

        return js;
    }

}
