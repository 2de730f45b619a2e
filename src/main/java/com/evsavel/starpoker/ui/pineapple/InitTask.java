package com.evsavel.starpoker.ui.pineapple;

/**
 * Loads the table's sounds off the main thread when the controller is created.
 */
class InitTask implements Runnable {
    final PineappleLogicController controller;

    InitTask(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.soundPlayer.loadAll();
    }
}
