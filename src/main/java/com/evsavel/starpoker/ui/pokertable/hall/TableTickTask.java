/*
 * TimerTask that sends the empty message 100 to the controller's UI handler on each tick, so the
 * tick is handled on the handler's thread rather than the timer thread.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import java.util.TimerTask;

class TableTickTask extends TimerTask {
    final HallGameController controller;

    TableTickTask(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void run() {
        controller.uiHandler.sendEmptyMessage(100);
    }
}
