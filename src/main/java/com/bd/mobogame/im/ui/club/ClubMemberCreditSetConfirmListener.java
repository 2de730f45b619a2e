/*
 * Confirm button of the credit-set dialog. It closes the dialog first and then asks
 * ClubMemberCreditSetActivity to reset the credit.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class ClubMemberCreditSetConfirmListener implements DialogInterface.OnClickListener {
    final ClubMemberCreditSetActivity activity;

    ClubMemberCreditSetConfirmListener(ClubMemberCreditSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resetCredit();
    }
}
