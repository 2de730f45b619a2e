/*
 * Handles seat events from the table: a click posts action result 4 in keep-seat mode or tries to
 * sit at the clicked seat, and a seat leave either requests a sit-down there or, when the stake
 * check fails, opens the take-in dialog first.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.evsavel.starpoker.ui.pokertable.SeatInfo;

class ActionSelectorListener implements SeatInfo.TableEventListener {
    final PineappleLogicController controller;

    ActionSelectorListener(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void onSeatClicked(int fromSeat) {
        controller.pendingSeat = -1;
        // Wraps the clicked index into 0..playerCount-1 for inputs from -playerCount upward; with
        // 6 players, -1 becomes 5 and 2 stays 2.
        controller.pendingSeat = (controller.playerCount + fromSeat) % controller.playerCount;
        if (controller.keepSeatMode) {
            controller.postActionResult(4);
        } else {
            controller.trySitDown(controller.pendingSeat, true);
        }
    }

    @Override
    public void onSeatAction(int action) {

    }

    @Override
    public void onChipsChanged(int seatIdx, int delta) {

    }

    @Override
    public void onSeatLeave(int seatIdx) {
        if (controller.mySeat != -1 && controller.seats[controller.mySeat].getMaxSeats() >=
                controller.baseStake) {
            controller.requestSitDown(seatIdx, true);
        } else {
            controller.backSeatAfterTakeIn = true;
            controller.showTakeIn();
        }
    }
}
