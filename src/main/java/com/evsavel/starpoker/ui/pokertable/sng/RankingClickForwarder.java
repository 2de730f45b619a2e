/*
 * Passes ranking and watcher item clicks from SngRankingFragment on to the situation fragment's
 * tab listener, and does nothing if that listener is null.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

class RankingClickForwarder implements SngRankingFragment.RankingItemClickListener {
    final SngSituationFragment owner;

    RankingClickForwarder(SngSituationFragment situationFragment) {
        super();
        owner = situationFragment;
    }

    @Override
    public void onRankingItemClick(View view) {
        if (owner.listener != null)
            owner.listener.onTabViewClick(view);
    }
}
