/*
 * Store push message. It parses only the shared fields and shows them through StoreNotification,
 * which opens the store screen on tap.
 */
package com.zennebex.push;

import android.content.Context;

import org.json.JSONObject;

public class StoreMessage extends PushMessage {

    // 这里暂无更多字段要解析
    @Override
    public void parseContent(JSONObject content) {
        super.parseContent(content);
    }

    @Override
    public void show(Context context) {
        new StoreNotification(context, this).send();
    }
}
