/*
 * Single button of the settle-failure dialog; after dismissing the dialog, it closes the
 * settle-credit request screen.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class ConfirmFinishListener implements DialogInterface.OnClickListener {
    final SettleCreditCallback outer;
    ConfirmFinishListener(SettleCreditCallback oo) {
        outer = oo;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        outer.activity.finish();
    }
}
