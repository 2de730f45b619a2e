/*
 * Runnable built from the straddle dialog listener with a seat id; when run, it requests the
 * straddle option for that seat in the table's room.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

class SendSeatRequestRunnable implements Runnable {
    final TableController.StraddleDialogListener owner;
    final int seatId;

    SendSeatRequestRunnable(TableController.StraddleDialogListener dialogListener, int seat) {
        owner = dialogListener;
        seatId = seat;
    }

    @Override
    public void run() {
        // Room id and path, as the trust request (158) sends them.
        PokerRequests.reqStraddleOption(owner.outer.roomId, owner.outer.roomPath, seatId);
    }
}
