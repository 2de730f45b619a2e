/*
 * Handles messages for PersonalDataActivity's weak handler: code 1005 closes the loading dialog
 * and hides the network tip, code 11111 shows a head-picture failure toast, and other codes are
 * ignored.
 */
package com.evsavel.starpoker.ui.person;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.WeakHandler;

class PersonalDataMessageCallback implements WeakHandler.MessageCallback {
    final PersonalDataActivity activity;

    PersonalDataMessageCallback(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        switch(msg.what) {
            case 1005:
                activity.loadingDialog.dismiss();
                activity.httpTipLayout.setVisibility(View.GONE);
                break;
            case 11111:
                Toast.makeText(activity, R.string.update_head_pic_fail, Toast.LENGTH_SHORT).show();
        }

    }
}
