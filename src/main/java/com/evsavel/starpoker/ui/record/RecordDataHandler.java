/*
 * Message callback for RecordDataActivity: message 1005 dismisses the activity's loading dialog
 * and hides its httpTip view, and every other message code is ignored.
 */
package com.evsavel.starpoker.ui.record;

import android.os.Message;
import android.view.View;

import com.evsavel.starpoker.ui.base.WeakHandler;

class RecordDataHandler implements WeakHandler.MessageCallback {
    final RecordDataActivity activity;

    RecordDataHandler(RecordDataActivity a) {
        activity = a;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.loadingDialog.dismiss();
                activity.httpTip.setVisibility(View.GONE);
                break;
        }
    }
}
