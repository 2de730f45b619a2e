/*
 * Ends a take-in wait that got no reply: it shows the no-response notice, clears
 * takeInPendingUntil to 0 and, for a player without a seat, returns to waiting.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.util.Log;

class TakeInCountdownDoneRunnable implements Runnable {
    final OmahaGameLogic logic;

    TakeInCountdownDoneRunnable(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void run() {
        Log.d("OmahaGameLogic","Take in count down done!");
        logic.notificationLayer.showNoResponse();
        logic.takeInPendingUntil = 0;
        if (logic.mySeat == -1) // No seat up, need stand up
            logic.setWaitingForPlayer();
    }
}
