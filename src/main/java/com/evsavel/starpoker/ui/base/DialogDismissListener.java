/*
 * Holds a MainActivity reference for use as a dialog's dismiss listener; dismissing the dialog
 * runs no code here.
 */
package com.evsavel.starpoker.ui.base;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
