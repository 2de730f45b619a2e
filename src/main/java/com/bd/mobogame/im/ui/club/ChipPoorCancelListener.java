/*
 * Cancel button of the chip-poor dialog shown by CreateClubCallback; it only dismisses the dialog
 * and stays on the create screen.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class ChipPoorCancelListener implements DialogInterface.OnClickListener {
    final CreateClubCallback outer;
    ChipPoorCancelListener(CreateClubCallback cc) {
        outer = cc;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
