/*
 * Forwards a selected blind row to the owning fragment's situation listener. The listener is read
 * on each selection, and a null listener drops it.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.view.View;

class MttSessionClickForwarder implements SituationBlindFragment.OnBlindSelectListener {
    final SituationMttFragment owner;

    MttSessionClickForwarder(SituationMttFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(View source) {
        if (owner.listener != null) {
            owner.listener.onSituationClick(source);
        }
    }
}
