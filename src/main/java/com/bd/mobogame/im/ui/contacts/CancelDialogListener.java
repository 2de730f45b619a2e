/*
 * Negative button of the nickname dialog; it dismisses the dialog and then finishes the nickname
 * activity without saving.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final IMModifyNickActivity activity;

    CancelDialogListener(IMModifyNickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
