/*
 * Closes a dialog on the contact detail screen and does nothing else. The activity reference is
 * unused.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;

class DetailDismissListener implements DialogInterface.OnClickListener {

    final IMContactsDetailActivity outer;

    DetailDismissListener(IMContactsDetailActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
