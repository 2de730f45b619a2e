/*
 * When the take-in countdown ends, logs it, hides the wait notice, clears takeInPendingUntil to 0
 * and, if the player has no seat, shows the empty seats again.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.util.Log;

class TakeInCountDownDoneTask implements Runnable {
    final PineappleLogicController controller;

    TakeInCountDownDoneTask(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Log.d("PaLogicController", "Take in count down done!");
        controller.notificationLayer.hideWaitNotice();
        controller.takeInPendingUntil = 0L;
        if (controller.mySeat == -1)
            controller.showEmptySeats();
    }
}
