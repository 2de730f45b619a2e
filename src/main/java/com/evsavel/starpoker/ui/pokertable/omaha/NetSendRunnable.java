/*
 * When run, sends a trust option request for the seat fixed at construction, with roomId and
 * roomPath read at run time.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class NetSendRunnable implements Runnable {

    final OmahaGameLogic table;
    final int seat;

    NetSendRunnable(OmahaGameLogic table, int seat) {
        this.table = table;
        this.seat = seat;
    }

    @Override
    public void run() {
        PokerRequests.reqTrustOption(table.roomId, table.roomPath, seat);
    }
}
