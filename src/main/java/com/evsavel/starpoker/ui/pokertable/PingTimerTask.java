package com.evsavel.starpoker.ui.pokertable;

import java.util.TimerTask;

/**
 * Fires on the Timer thread and only posts message 100 to the table handler, so the handling runs
 * on the handler's thread.
 */
class PingTimerTask extends TimerTask {
    final TableController table;

    PingTimerTask(TableController table) {
        this.table = table;
    }

    @Override
    public void run() {
        this.table.handler.sendEmptyMessage(100);
    }
}
