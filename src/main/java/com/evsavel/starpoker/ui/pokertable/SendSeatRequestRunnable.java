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
        // The argument order differs from buyInsurance: roomId comes before gameType here.
        PokerRequests.reqStraddleOption(owner.outer.roomId, owner.outer.gameType, seatId);
    }
}
