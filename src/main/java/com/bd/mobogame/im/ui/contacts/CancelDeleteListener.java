/*
 * Negative button of the delete-request dialog; it only dismisses the dialog, so the request and
 * the list stay unchanged.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final IMRequestContactsActivity activity;

    CancelDeleteListener(IMRequestContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
