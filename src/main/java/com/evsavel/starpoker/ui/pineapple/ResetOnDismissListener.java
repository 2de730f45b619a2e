/*
 * When the dialog is dismissed by any path and the player still has no seat (mySeat is -1), the
 * empty seats are shown again.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.content.DialogInterface;

class ResetOnDismissListener implements DialogInterface.OnDismissListener {
    final PineappleLogicController controller;

    ResetOnDismissListener(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (controller.mySeat == -1)
            controller.showEmptySeats();
    }
}
