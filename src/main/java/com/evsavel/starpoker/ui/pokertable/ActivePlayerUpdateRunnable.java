package com.evsavel.starpoker.ui.pokertable;

class ActivePlayerUpdateRunnable implements Runnable {
    final TableController controller;

    ActivePlayerUpdateRunnable(TableController tableController) {
        controller = tableController;
    }

    @Override
    public void run() {
        // Skips the highlight when nextActorId is negative or not below playerCount.
        if (controller.nextActorId >= 0 && controller.nextActorId < controller.playerCount) {
            controller.seats[controller.nextActorId].showActing();
        }
    }
}
