/*
 * Positive button of the nickname dialog; it dismisses the dialog first and then hands over to
 * saveRemark on the activity.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final IMModifyNickActivity activity;

    ConfirmDialogListener(IMModifyNickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.saveRemark();
    }
}
