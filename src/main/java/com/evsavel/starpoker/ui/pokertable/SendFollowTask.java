package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

/**
 * Sends PokerRequests.reqDismissMessage159 for the table's room id and path as they are at the
 * moment it runs.
 */
class SendFollowTask implements Runnable {
    final TableController table;

    SendFollowTask(TableController table) {
        this.table = table;
    }

    @Override
    public void run() {
        PokerRequests.reqDismissMessage159(this.table.roomId, this.table.roomPath);
    }
}
