package com.evsavel.starpoker.ui.pokertable;

import android.content.DialogInterface;

/**
 * When its dialog is dismissed while the player has no seat (mySeat -1), brings the sit-down
 * buttons back.
 */
class SeatDismissListener implements DialogInterface.OnDismissListener {
    final TableController table;

    SeatDismissListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(this.table.mySeat == -1) {
            this.table.showSitDownButtons();
        }

    }
}
