package com.evsavel.starpoker.ui.pokertable;

import com.evsavel.starpoker.ui.base.BaseActivity;

class SeatListener implements SeatView.SeatCallback {
    final TableController table;

    SeatListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onSeatClicked(int seat) {
        this.table.takeInSeatPending = false;
        // Adding playerCount keeps the result non-negative for seats down to -playerCount; count 9
        // and seat -1 give 8. A count of 0 throws.
        this.table.shortestTimeFlag = (this.table.playerCount + seat) % this.table.playerCount;
        if(this.table.straddleState == 1) {
            this.table.scheduleTask(4);
        } else {
            this.table.onActionRequest(this.table.shortestTimeFlag);
        }
    }

    @Override
    public void onSeatAction(int seat) {
    }

    @Override
    public void onChipsChanged(int seat, int chips) {
    }

    @Override
    public void onSeatLeave(int seat) {
        BaseActivity.imConnect("table_back_to_seat_click");
        // Returns straight to the seat only when seated and getMaxSeats covers buy-in plus ante2;
        // otherwise the take-in dialog opens.
        if(this.table.mySeat != -1 && this.table.seats[this.table.mySeat].getMaxSeats() >= this.table.smallBlindBuyIn + this.table.ante2) {
            this.table.returnToSeat(seat, true);
        } else {
            this.table.takeInRequested = true;
            this.table.showTakeInDialog();
        }
    }
}
