/*
 * Negative button of the room dialog built by SettleCreditCallback; it only dismisses the dialog,
 * leaving the screen as it is.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final SettleCreditCallback outer;
    CancelDialogListener(SettleCreditCallback oo) {
        outer = oo;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
