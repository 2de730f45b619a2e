/*
 * Starts the countdown ring on the seat now to act, converting operationTimeMs to whole seconds
 * (15500 ms gives 15). An actor seat outside 0 to playerCount-1 starts nothing.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class SeatActionTask implements Runnable {
    final SngGameLogicController owner;

    SeatActionTask(SngGameLogicController sngGameLogicController) {
        owner = sngGameLogicController;
    }

    public void run() {
        if ((owner.currentActorSeat >= 0) && (owner.currentActorSeat < owner.playerCount))
            owner.seatViews[owner.currentActorSeat].startCountdown(owner.operationTimeMs / 1000, 0);
    }
}
