/*
 * Forwards item clicks from SngBlindFragment to the situation fragment's listener and does nothing
 * when no listener is set; RankingClickForwarder does the same for the ranking list.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

class ListClickForwarder implements SngBlindFragment.ItemClickCallback {
    final SngSituationFragment owner;

    ListClickForwarder(SngSituationFragment situationFragment) {
        super();
        owner = situationFragment;
    }

    @Override
    public void onItemClicked(View view) {
        if (owner.listener != null)
            owner.listener.onTabViewClick(view);
    }
}
