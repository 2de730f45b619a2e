package com.evsavel.starpoker.ui.pokertable.sng;

/**
 * Posted from initViews to redraw the watcher grid one second later.
 */
class RankingRefreshTask implements Runnable {
    final SngRankingFragment fragment;

    RankingRefreshTask(SngRankingFragment sngrankingfragment) {
        super();
        fragment = sngrankingfragment;
    }

    public void run() {
        fragment.refreshWatchers();
    }
}
