/*
 * Opens a system message's link in WebViewActivity when it is clicked in the chat inbox.
 */
package com.evsavel.starpoker.ui.base;

import com.bd.mobogame.im.ui.chat.ChatInboxFragment;
import com.evsavel.starpoker.commonview.WebViewActivity;

class WebViewOpenCallback implements ChatInboxFragment.SystemMessageListener {
    final MainActivity activity;

    WebViewOpenCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSystemMessageClick(String title, String url) {
        // launch takes url before title, the reverse of the callback's order; both trailing
        // arguments are 0.
        WebViewActivity.launch(activity, url, title, 0, 0);
    }
}
