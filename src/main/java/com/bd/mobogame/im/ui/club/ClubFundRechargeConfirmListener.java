/*
 * Dialog button handler that closes the dialog. Then, when ContainerFragment reports a current
 * host activity holding a ContainerFragment tagged "IMContainerFragment", it tells that fragment
 * the recharge activity is ready. With no host or no such fragment, only the dialog is closed.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;

import com.bd.mobogame.im.ui.chat.ContainerFragment;

class ClubFundRechargeConfirmListener implements DialogInterface.OnClickListener {
    final ClubFundRechargeActivity activity;

    ClubFundRechargeConfirmListener(ClubFundRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity host = ContainerFragment.getCurrentActivity();
        if (host != null) {
            Fragment fragment = host.getFragmentManager().findFragmentByTag("IMContainerFragment");
            if (fragment != null && fragment instanceof ContainerFragment) {
                ((ContainerFragment) fragment).notifyActivityReady(activity);
            }
        }
    }
}
