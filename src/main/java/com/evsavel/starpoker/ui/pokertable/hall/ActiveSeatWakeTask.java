/*
 * Runnable that hides the loading indicator on the seat the controller says acts next, but only
 * when that seat index is valid.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

class ActiveSeatWakeTask implements Runnable {
    final HallGameController controller;

    ActiveSeatWakeTask(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void run() {
        // The bounds check stops a -1 or out-of-range index from indexing playerSeats.
        if (controller.nextActingSeat >= 0 && controller.nextActingSeat < controller.playerCount) {
            controller.playerSeats[controller.nextActingSeat].hideLoading();
        }
    }
}
