/*
 * Runnable that sends a request with the menu layer's tableId and seatIndex, both read when it
 * runs.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

class ReportTask implements Runnable {
    final MenuLayer layer;

    ReportTask(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        PokerRequests.reqRoomTakeInControl185(layer.tableId, layer.seatIndex);
    }
}
