/*
 * Handles MainActivity's messages by their what code. 1005 dismisses the loading dialog and hides
 * the HTTP tip view. 10000 puts the activity's avatar bitmap under "pic" in AppHelper's shared
 * user info, then refreshes the mine fragment's head only while that fragment is added. Other
 * codes are ignored.
 */
package com.evsavel.starpoker.ui.base;

import android.os.Message;
import android.view.View;

class MainMessageHandler implements WeakHandler.MessageCallback
{
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) { this.activity = activity; }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.loadingDialog.dismiss();
                activity.httpTipView.setVisibility(View.GONE);
                break;
            case 10000:
                AppHelper.getUserInfo().put("pic", activity.avatarBitmap);
                if (activity.mineFragment.isAdded()) {
                    activity.mineFragment.refreshHead();
                }
                break;
        }
    }
}
