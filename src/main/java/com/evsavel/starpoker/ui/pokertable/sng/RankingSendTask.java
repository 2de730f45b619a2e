/*
 * Runnable that asks the server for SNG ranking situation data for the situation fragment's
 * tabIndex, read when it runs rather than when it is created.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.melsaro.net.PokerRequests;

class RankingSendTask implements Runnable {
    final SngSituationFragment owner;

    RankingSendTask(SngSituationFragment situationFragment) {
        super();
        owner = situationFragment;
    }

    public void run() {
        PokerRequests.getSngRankingSituation(owner.tabIndex);
    }
}
