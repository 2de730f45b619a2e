/*
 * Runnable whose run calls PokerRequests.closeGameServer() and does nothing else; it keeps a
 * reference to the UI handler.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.melsaro.net.PokerRequests;

class TableEventPingTask implements Runnable {

    final HallGameController.UiHandler handler;

    TableEventPingTask(HallGameController.UiHandler h) {
        this.handler = h;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
