/*
 * Runnable that stops the countdown on the controller's player layer when run.
 */
package com.evsavel.starpoker.ui.pineapple;

class CountDownStopTask implements Runnable {
    final PineappleLogicController controller;

    CountDownStopTask(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.playerLayer.stopCountDown();
    }
}
