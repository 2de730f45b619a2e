/*
 * Confirm button of the add-member dialog: after dismissing it, hands the ClubAddMemberActivity to
 * the ContainerFragment tagged IMContainerFragment in the current activity.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;

import com.bd.mobogame.im.ui.chat.ContainerFragment;

class AddMemberDialogListener implements DialogInterface.OnClickListener {
    final ClubAddMemberActivity activity;
    AddMemberDialogListener(ClubAddMemberActivity a) {
        activity = a;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity act = ContainerFragment.getCurrentActivity();
        // Nothing happens when there is no current activity or no fragment with that tag of the
        // expected type.
        if (act != null) {
            Fragment fragment = act.getFragmentManager().findFragmentByTag("IMContainerFragment");
            if (fragment != null && fragment instanceof ContainerFragment) {
                ContainerFragment containerFragment = (ContainerFragment) fragment;
                containerFragment.notifyActivityReady(activity);
            }
        }
    }
}
