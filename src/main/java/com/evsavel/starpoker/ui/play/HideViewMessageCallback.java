/*
 * Message callback for CreateGroupSetActivity's weak handler: message 1005 sets httpTipView to
 * GONE, so it takes no layout space; any other what value is ignored.
 */
package com.evsavel.starpoker.ui.play;

import android.os.Message;
import android.view.View;

import com.evsavel.starpoker.ui.base.WeakHandler;

 class HideViewMessageCallback implements WeakHandler.MessageCallback {

	 final CreateGroupSetActivity activity;// 引用外层对象

    HideViewMessageCallback(CreateGroupSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 1005:
                activity.httpTipView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
