package com.evsavel.starpoker.ui.pineapple;

import com.evsavel.starpoker.ui.pokertable.SeatInfo;

class ActionSelectorListener implements SeatInfo.TableEventListener {
    final PineappleLogicController controller;

    ActionSelectorListener(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void onSeatClicked(int fromSeat) {
        controller.seatChoicePending = false;
        // Adding seatCount keeps the result in range for fromSeat down to -seatCount. With 6
        // seats, -1 gives 5 and 7 gives 1.
        controller.nextSeat = (controller.seatCount + fromSeat) % controller.seatCount;
        // When turnMode is 1, result 4 is posted instead of prompting the seat.
        if (controller.turnMode == 1) {
            controller.postActionResult(4);
        } else {
            controller.promptSeat(controller.nextSeat);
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
        // A seated player with at least minBuyIn chips sends the take-in at once. Otherwise the
        // take-in is marked pending and reportTimeout runs.
        if (controller.mySeat != -1 && controller.seats[controller.mySeat].getChips() >=
                controller.minBuyIn) {
            controller.sendTakeInRequest(seatIdx, true);
        } else {
            controller.takeInPending = true;
            controller.reportTimeout();
        }
    }
}
