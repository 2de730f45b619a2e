/*
 * Shows the waiting state on the seat whose turn it is, skipping it when currentTurnSeat is
 * outside 0..playerCount-1, such as -1.
 */
package com.evsavel.starpoker.ui.pineapple;

class SeatActionTask implements Runnable {
    final PineappleLogicController controller;

    SeatActionTask(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.currentTurnSeat >= 0 && controller.currentTurnSeat < controller
                .playerCount)
            controller.seats[controller.currentTurnSeat].showWaiting();
    }
}
