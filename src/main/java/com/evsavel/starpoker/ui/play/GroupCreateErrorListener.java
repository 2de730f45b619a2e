package com.evsavel.starpoker.ui.play;

import android.view.View;

import com.evsavel.starpoker.R;

/**
 * Passes GroupSetCommonFragment events to CreateGroupSetActivity. needRecharge records the last
 * reported shortfall: 0 after group_create_error2 for chips, 1 after group_create_error8 for
 * jewels. A create click shows the loading dialog only when commonFragment.createRoom() succeeds.
 */
class GroupCreateErrorListener implements GroupSetCommonFragment.GroupSetListener {

	 final CreateGroupSetActivity activity;// 引用外层对象

    GroupCreateErrorListener(CreateGroupSetActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onInsufficientChips() {
        activity.showErrorDialog(R.string.group_create_error2);
        activity.needRecharge = 0;
    }

    @Override
    public void onInsufficientJewels() {
        activity.showErrorDialog(R.string.group_create_error8);
        activity.needRecharge = 1;
    }

    @Override
    public void onCreateClick(View view) {
        if (activity.commonFragment.createRoom()) {
            activity.loadingDialog.show();
        }
    }
}
