/*
 * Confirm button of the chip-poor dialog from CreateClubCallback: dismisses it, then passes the
 * create-club activity to the ContainerFragment tagged IMContainerFragment in the current
 * activity.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;

import com.bd.mobogame.im.ui.chat.ContainerFragment;

class ChipPoorConfirmListener implements DialogInterface.OnClickListener {
    final CreateClubCallback outer;
    ChipPoorConfirmListener(CreateClubCallback cc) {
        outer = cc;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity act = ContainerFragment.getCurrentActivity();
        if (act != null) {
            Fragment fragment = act.getFragmentManager().findFragmentByTag("IMContainerFragment");
            if (fragment != null && fragment instanceof ContainerFragment) {
                ContainerFragment containerFragment = (ContainerFragment) fragment;
                // outer.activity is the CreateClubActivity whose create request returned status 4;
                // the call is skipped when no matching fragment exists.
                containerFragment.notifyActivityReady(outer.activity);
            }
        }
    }
}
