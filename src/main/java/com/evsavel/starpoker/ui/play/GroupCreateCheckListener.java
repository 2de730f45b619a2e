/*
 * Passes GroupSetOmahaFragment events to CreateGroupSetActivity. Too few chips shows
 * group_create_error2 with needRecharge 0, and too few jewels shows group_create_error8 with
 * needRecharge 1. The loading dialog appears only if omahaFragment.tryCreateRoom() returns true.
 */
package com.evsavel.starpoker.ui.play;

import android.view.View;

import com.evsavel.starpoker.R;

 class GroupCreateCheckListener implements GroupSetOmahaFragment.GroupCreateListener {

	 final CreateGroupSetActivity activity;// 引用外层对象

    GroupCreateCheckListener(CreateGroupSetActivity activity) {// 建房设置页
        super();
        this.activity = activity;
    }

    @Override
    public void onNotEnoughChips() {
        activity.showErrorDialog(R.string.group_create_error2);
        activity.needRecharge = 0;
    }

    @Override
    public void onNotEnoughJewels() {
        activity.showErrorDialog(R.string.group_create_error8);
        activity.needRecharge = 1;
    }

    @Override
    public void onCreateClick(View view) {
        if (activity.omahaFragment.tryCreateRoom()) {
            activity.loadingDialog.show();
        }
    }
}
