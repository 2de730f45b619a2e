/*
 * Runs when the take-in countdown is done. It shows the no-response notice, resets the take-in
 * start time to 0 and, for a player with no seat, marks the seats as waiting again.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.util.Log;

class TakeInCountdownDoneTask implements Runnable {
    final HallGameController controller;

    TakeInCountdownDoneTask(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void run() {
        Log.d("HallGameLogicController", "Take in count down done!");
        controller.notificationLayer.showNoResponse();
        controller.takeInStartMillis = 0L;
        if (controller.mySeatPosition == -1) {
            controller.markSeatsWaitForPlayer();
        }
    }
}
