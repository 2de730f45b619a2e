package com.evsavel.starpoker.ui.pokertable;

import com.evsavel.starpoker.ui.base.BaseActivity;

class SeatListener implements SeatInfo.TableEventListener {
    final TableController table;

    SeatListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onSeatClicked(int seat) {
        this.table.takeInRequested = false;
        // Adding seatCount keeps the result non-negative for seats down to -seatCount; count 9
        // and seat -1 give 8. A count of 0 throws.
        this.table.pendingTakeInSeat = (this.table.seatCount + seat) % this.table.seatCount;
        if(this.table.straddleRound == 1) {
            this.table.scheduleTask(4);
        } else {
            this.table.showTakeInDialog(this.table.pendingTakeInSeat);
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
        // Returns straight to the seat only when seated and getMaxSeats covers big blind plus ante;
        // otherwise the take-in dialog opens.
        if(this.table.mySeat != -1 && this.table.seats[this.table.mySeat].getMaxSeats() >= this.table.bigBlindAnte + this.table.ante) {
            this.table.returnToSeat(seat, true);
        } else {
            this.table.takeInRequested = true;
            this.table.showTakeInDialog();
        }
    }
}
