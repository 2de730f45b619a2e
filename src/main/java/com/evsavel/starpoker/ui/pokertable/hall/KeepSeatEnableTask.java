/*
 * Runnable that logs that it ran and then has the controller refresh its store button.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.util.Log;

class KeepSeatEnableTask implements Runnable {
    final HallGameController controller;

    KeepSeatEnableTask(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void run() {
        Log.i("HallGameLogicController", "runnable for enable keep seat.");
        controller.refreshStoreButton();
    }
}
