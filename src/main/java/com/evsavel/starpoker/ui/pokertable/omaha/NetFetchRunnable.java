/*
 * When run, sends reqDismissMessage159 with the table's roomId and roomPath, both read at run
 * time.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class NetFetchRunnable implements Runnable {

    final OmahaGameLogic table;

    NetFetchRunnable(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void run() {
        PokerRequests.reqDismissMessage159(table.roomId, table.roomPath);
    }
}
