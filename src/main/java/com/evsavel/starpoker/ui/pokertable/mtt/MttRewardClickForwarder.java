/*
 * Passes a tapped reward row to the owning fragment's situation listener. The listener is read on
 * each tap, so while it is null the tap is dropped.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.view.View;

class MttRewardClickForwarder implements RewardFragment.RewardRowListener {
    final SituationMttFragment owner;

    MttRewardClickForwarder(SituationMttFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRowSelected(View source) {
        if (owner.listener != null) {
            owner.listener.onSituationClick(source);
        }
    }
}
