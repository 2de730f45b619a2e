/*
 * Passes SNG setup fragment events to CreateGroupSetActivity. A shortfall from onInsufficientIdou
 * shows group_create_error8 and sets needRecharge to 1. A create click shows the loading dialog
 * only when sngFragment.createRoom() returns true, and onSetupComplete does nothing.
 */
package com.evsavel.starpoker.ui.play;

import android.view.View;

import com.evsavel.starpoker.R;

 class GroupCreateBlankListener implements SngGroupSetFragment.SngGroupSetListener {

	 final CreateGroupSetActivity activity;// 引用外层对象

    GroupCreateBlankListener(CreateGroupSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onInsufficientIdou() {
        activity.showErrorDialog(R.string.group_create_error8);
        activity.needRecharge = 1;
    }

    @Override
    public void onSetupComplete() {
    }

    @Override
    public void onCreateRoomClick(View view) {
        if (activity.sngFragment.createRoom()) {
            activity.loadingDialog.show();
        }
    }
}
