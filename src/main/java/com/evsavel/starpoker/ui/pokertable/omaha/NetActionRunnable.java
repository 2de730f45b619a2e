/*
 * When run, sends a wait-or-post request for the seat captured at construction, using the table's
 * current roomId and roomPath.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class NetActionRunnable implements Runnable {

    final OmahaGameLogic table;
    /**
     * Fixed when the runnable is created. roomId and roomPath are read only when run executes.
     */
    final int seat;

    NetActionRunnable(OmahaGameLogic table, int seat) {
        this.table = table;
        this.seat = seat;
    }

    @Override
    public void run() {
        PokerRequests.reqWaitOrPost(table.roomId, table.roomPath, seat);
    }
}
