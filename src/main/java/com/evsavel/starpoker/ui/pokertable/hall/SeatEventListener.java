/*
 * Turns seat view events into controller calls. A seat click records the chosen seat and then
 * either posts worker task 4 or requests that seat, depending on seatMode. A leave event either
 * starts a take-in or sits the player back down. Seat-action and chip-change events are ignored.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.SeatInfo;

class SeatEventListener implements SeatInfo.TableEventListener {

    final HallGameController controller;

    SeatEventListener(HallGameController c) {
        this.controller = c;
    }

    @Override
    public void onSeatClicked(int seat) {
        controller.seatSelectPending = false;
        // Wraps the index into 0..playerCount-1; with 9 players, -1 becomes 8 and 9 becomes 0.
        controller.selectedSeat = (controller.playerCount + seat) % controller.playerCount;
        if (controller.seatMode == 1) {
            controller.postWorkerTask(4);
        } else {
            controller.onSeatRequest(controller.selectedSeat);
        }
    }

    @Override
    public void onSeatAction(int seat) {
    }

    @Override
    public void onChipsChanged(int seat, int newChips) {
    }

    @Override
    public void onSeatLeave(int seat) {
        BaseActivity.imConnect("table_back_to_seat_click");
        // If the player has no seat, or the seat's getMaxSeats value is below blindAmount plus
        // seatMinStake, chips must be taken in first and the seat request is marked pending.
        if (controller.mySeatPosition == -1 ||
                controller.playerSeats[controller.mySeatPosition].getMaxSeats() < controller.blindAmount + controller.seatMinStake) {
            controller.seatRequestPending = true;
            controller.takeInChips();
        } else {
            controller.takeInSeat(seat, true);
        }
    }
}
