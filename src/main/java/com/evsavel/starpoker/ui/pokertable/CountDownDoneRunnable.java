/*
 * When run, logs, shows the no-response notice, sets takeInPendingUntil to 0, and shows the
 * sit-down buttons if the user holds no seat (mySeat is -1).
 */
package com.evsavel.starpoker.ui.pokertable;

import android.util.Log;

class CountDownDoneRunnable implements Runnable {
    final TableController controller;

    CountDownDoneRunnable(TableController tableController) {
        controller = tableController;
    }

    @Override
    public void run() {
        Log.d("GameLogicController", "Take in count down done!");
        controller.notificationLayer.showNoResponse();
        controller.takeInPendingUntil = 0L;
        if (controller.mySeat == -1) {
            controller.showSitDownButtons();
        }
    }
}
