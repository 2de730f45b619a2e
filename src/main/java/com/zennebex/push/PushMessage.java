/*
 * Base for parsed push messages. It holds the shared display fields that parseContent fills from
 * the msgContent JSON object. Each subclass implements show to post its own notification, and
 * PushMessageParser chooses the subclass by msgType. A synchronized static counter hands out ids
 * for notifications and PendingIntent request codes.
 */
package com.zennebex.push;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class PushMessage implements Serializable {

    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_ICON = "icon";
    public static final String KEY_PICTURE = "picture";
    public static final String KEY_RES_ID = "resid";

    public static final String MSG_TYPE = "msgType"; //消息类型
    public static final String MSG_ID = "msgId"; //消息ID标识
    public static final String MSG_CONTENT = "msgContent"; //消息内容

    // msgType说明:
    // 0 表示无处理
    // 1 商城
    // 2 浏览器打开网页URL
    // 3 只有文字
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_STORE = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_PLAIN = 3;

    /**
     * The counter is static, so ids rise across all messages for the life of the process; the
     * first id handed out is 143233.
     */
    private static int notificationCounter = 143232;

    public int notifyId;
    public int msgId;
    public String title; //通知标题
    public String content; //通知内容

    public String icon;
    public String picture;
    public String resId;

    /**
     * Being synchronized stops two concurrent callers from receiving the same id.
     */
    public static synchronized int nextNotificationId() {
        return ++notificationCounter;
    }

    public abstract void show(Context context);

    /**
     * optString turns missing keys into empty strings, which the notification classes treat as
     * empty and skip. This method runs only for a non-empty msgContent; otherwise the fields stay
     * null.
     */
    public void parseContent(JSONObject content) {
        title = content.optString("title");
        this.content = content.optString("content");
        icon = content.optString("icon");
        picture = content.optString("picture");
        resId = content.optString("resid");
    }
}
