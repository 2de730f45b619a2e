/*
 * When the dialog is dismissed and the local player has no seat (-1), marks the seats as waiting
 * for a player again.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.content.DialogInterface;

class SeatDismissListener implements DialogInterface.OnDismissListener {

    final HallGameController controller;

    SeatDismissListener(HallGameController c) {
        controller = c;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (controller.mySeatPosition == -1) {
            controller.markSeatsWaitForPlayer();
        }
    }
}
