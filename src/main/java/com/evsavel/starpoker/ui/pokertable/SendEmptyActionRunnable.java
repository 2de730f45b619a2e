package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

/**
 * Runnable that calls buyInsurance with flag 0 and null arrays for the table's room path, room and
 * own seat.
 */
class SendEmptyActionRunnable implements Runnable {
    final TableController.TableActionCallback owner;

    SendEmptyActionRunnable(TableController.TableActionCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        PokerRequests.buyInsurance(owner.outer.roomPath, owner.outer.roomId, owner.outer.mySeat, 0, null, null, (int[][]) null);
    }
}
