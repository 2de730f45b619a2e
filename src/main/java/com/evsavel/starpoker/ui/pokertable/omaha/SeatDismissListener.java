/*
 * When the seat dialog is dismissed and the player still holds no seat (mySeat -1), the game logic
 * puts them back to waiting.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.content.DialogInterface;

class SeatDismissListener implements DialogInterface.OnDismissListener {
    final OmahaGameLogic logic;

    SeatDismissListener(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (logic.mySeat == -1) {
            logic.setWaitingForPlayer();
        }
    }
}
