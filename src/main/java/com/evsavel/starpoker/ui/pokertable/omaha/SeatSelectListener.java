/*
 * Turns table seat events into game logic calls: a click picks a seat for take-in, and the leave
 * event either requests the seat again or starts a new take-in when chips are short.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.SeatInfo;

class SeatSelectListener implements SeatInfo.TableEventListener {
    final OmahaGameLogic logic;

    SeatSelectListener(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void onSeatAction(int index) {
    }

    @Override
    public void onSeatClicked(int index) {
        logic.tableLocked = false;
        // Wraps the index into 0..maxPlayers-1; with 9 seats, index 3 stays 3 and index -1 becomes
        // 8.
        logic.trustAmount = (logic.maxPlayers + index) % logic.maxPlayers;
        if (logic.shortestTimeState == 1) {
            logic.scheduleGameTask(4);
        } else {
            logic.onTakeInRequest(logic.trustAmount);
        }
    }

    @Override
    public void onSeatLeave(int index) {
        BaseActivity.imConnect("table_back_to_seat_click");
        // mySeat -1 short-circuits before players is indexed; otherwise chips below smallBlind
        // plus anteAmount, such as 12 against 10 + 5, force a take-in.
        if (logic.mySeat == -1 ||
                (logic.players[logic.mySeat].getMaxSeats() <
                        (logic.smallBlind + logic.anteAmount))) {
            logic.seatBackPending = true;
            logic.tryTakeIn();
        } else {
            logic.requestSeat(index, true);
        }
    }

    @Override
    public void onChipsChanged(int seat, int chips) {
    }
}
