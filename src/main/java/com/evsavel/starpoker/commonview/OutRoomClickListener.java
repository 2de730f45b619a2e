/*
 * Leave-room button of showOutRoomDialog. It cancels the notice, finishes the activity through
 * ActivityStack, then sets the in/out transition animations. overridePendingTransition follows the
 * finish request so those animations apply to that finish.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.view.View;

import com.evsavel.starpoker.R;

import app.util2.ActivityStack;

class OutRoomClickListener implements View.OnClickListener {

    final CommonDialogs owner;
    final Activity activity;

    OutRoomClickListener(CommonDialogs dialogs, Activity activity) {
        this.owner = dialogs;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        owner.noticeDialog.cancel();
        ActivityStack.finishActivity(activity);
        activity.overridePendingTransition(R.anim.in,
                R.anim.out);
    }

}
