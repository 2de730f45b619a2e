/*
 * Confirm-button handler for the settlement dialog. It dismisses the dialog before asking the
 * activity to submit the settlement.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class ClubCreditSettleConfirmListener implements DialogInterface.OnClickListener {

    final ClubPermitCreditSettleActivity activity;

    ClubCreditSettleConfirmListener(ClubPermitCreditSettleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.submitSettle();
    }
}
