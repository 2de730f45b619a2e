/*
 * Cancel button of the credit-set dialog. It only dismisses the dialog, so resetCredit is not
 * called.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class ClubMemberCreditSetCancelListener implements DialogInterface.OnClickListener {
    final ClubMemberCreditSetActivity activity;

    ClubMemberCreditSetCancelListener(ClubMemberCreditSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
