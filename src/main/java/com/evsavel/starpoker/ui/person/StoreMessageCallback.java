/*
 * Weak-handler callback for StoreActivity that closes the loading dialog on message code 1005 and
 * ignores every other code.
 */
package com.evsavel.starpoker.ui.person;

import android.os.Message;
import android.view.View;

import com.evsavel.starpoker.ui.base.WeakHandler;

class StoreMessageCallback implements
        WeakHandler.MessageCallback {
    final StoreActivity activity;

    StoreMessageCallback(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        switch(msg.what) {
            case 1005:
                activity.loadingDialog.dismiss();
                break;
        }

    }
}
