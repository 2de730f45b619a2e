/*
 * Runnable that requests the MTT ranking situation for the menu layer's tableId and seatIndex,
 * both read when it runs.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

class SendTask implements Runnable {
    final MenuLayer layer;

    SendTask(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        PokerRequests.getMttRankingSituation(layer.tableId, layer.seatIndex);
    }
}
