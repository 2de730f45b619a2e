/*
 * Dialog button handler for the settlement screen whose only effect is dismissing the dialog;
 * nothing is submitted.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class ClubCreditSettleDismissListener implements DialogInterface.OnClickListener {

    final ClubPermitCreditSettleActivity activity;

    ClubCreditSettleDismissListener(ClubPermitCreditSettleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
