/*
 * Dialog button handler that only dismisses the dialog and leaves the recharge activity's
 * selection and amounts as they are.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class ClubFundRechargeDismissListener implements DialogInterface.OnClickListener {
    final ClubFundRechargeActivity activity;

    ClubFundRechargeDismissListener(ClubFundRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
