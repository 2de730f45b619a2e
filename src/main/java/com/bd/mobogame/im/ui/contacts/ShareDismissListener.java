/*
 * Closes the share dialog without sharing. The handler reference is kept but not used.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnClickListener {

    final IMBaseContactsActivity.ContactActionHandler handler;

    ShareDismissListener(IMBaseContactsActivity.ContactActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
