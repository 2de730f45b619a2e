package com.evsavel.starpoker.ui.play;

import android.view.View;

import com.evsavel.starpoker.R;

 /**
  * Passes GroupSetPineappleFragment callbacks to CreateGroupSetActivity. A chip shortfall shows
  * group_create_error2 and sets needRecharge to 0, and a jewel shortfall shows group_create_error8
  * and sets it to 1. The loading dialog appears only when pineappleFragment.createRoom() returns
  * true.
  */
 class GroupCreateSwitchListener implements GroupSetPineappleFragment.Callback {

	 final CreateGroupSetActivity activity;// 引用外层对象

    GroupCreateSwitchListener(CreateGroupSetActivity activity) {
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
        if (activity.pineappleFragment.createRoom()) {
            activity.loadingDialog.show();
        }
    }
}
