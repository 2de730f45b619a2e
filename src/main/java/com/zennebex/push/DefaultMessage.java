/*
 * Plain-text push message. It keeps only the shared title, content, icon, picture and resid fields
 * and shows them through DefaultNotification.
 */
package com.zennebex.push;

import android.content.Context;

import org.json.JSONObject;

public class DefaultMessage extends PushMessage {

    // 这里暂无更多字段要解析
    @Override
    public void parseContent(JSONObject content) {
        super.parseContent(content);

    }

    @Override
    public void show(Context context) {
        new DefaultNotification(context, this).send();
    }
}
