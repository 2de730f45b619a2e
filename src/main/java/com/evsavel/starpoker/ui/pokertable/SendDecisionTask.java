package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

class SendDecisionTask implements Runnable {
    final TableController table;
    final int action;

    SendDecisionTask(TableController table, int action) {
        this.table = table;
        this.action = action;
    }

    @Override
    public void run() {
        // Room id and path are read when the task runs; action is passed through unchanged.
        PokerRequests.reqWaitOrPost(this.table.roomId, this.table.roomPath, this.action);
    }
}
