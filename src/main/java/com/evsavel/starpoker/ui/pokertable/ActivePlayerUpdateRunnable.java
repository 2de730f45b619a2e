package com.evsavel.starpoker.ui.pokertable;

class ActivePlayerUpdateRunnable implements Runnable {
    final TableController controller;

    ActivePlayerUpdateRunnable(TableController tableController) {
        controller = tableController;
    }

    @Override
    public void run() {
        // Skips the highlight when actingSeat is negative or not below seatCount.
        if (controller.actingSeat >= 0 && controller.actingSeat < controller.seatCount) {
            controller.seats[controller.actingSeat].setActive(true);
        }
    }
}
