/*
 * Push message that opens a web page. Besides the shared fields it reads web_url, web_title and
 * the other_browser flag, and it shows through WebNotification.
 */
package com.zennebex.push;

import android.content.Context;

import org.json.JSONObject;

public class WebMessage extends PushMessage {

    public String webUrl;
    public String webTitle;
    public boolean openInOtherBrowser;

    @Override
    public void parseContent(JSONObject content) {
        super.parseContent(content);

        webUrl = content.optString("web_url");
        webTitle = content.optString("web_title");

        // Only the integer 1 sets the flag; a missing key or any other value leaves it false.
        openInOtherBrowser = (content.optInt("other_browser", 0) == 1); //To: 默认为0
    }

    @Override
    public void show(Context context) {
        new WebNotification(context, this).send();
    }
}
