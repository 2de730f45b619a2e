/*
 * Runnable that requests the SNG ranking situation for the menu layer's tableId, read when it runs
 * rather than when it is built.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

class CloseTask implements Runnable {
    final MenuLayer layer;

    CloseTask(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        PokerRequests.getSngRankingSituation(layer.tableId);
    }
}
