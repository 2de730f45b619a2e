/*
 * Runnable that tells the ranking fragment to refresh its watcher grid; initViews posts it one
 * second after setup.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class RankingRefreshTask implements Runnable {
    final SngRankingFragment fragment;

    RankingRefreshTask(SngRankingFragment rankingFragment) {
        super();
        fragment = rankingFragment;
    }

    public void run() {
        fragment.refreshWatchers();
    }
}
