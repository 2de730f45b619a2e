/*
 * On a situation click, passes the menu layer's situation fragment to hideFragment with the flag
 * true.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.view.View;

import com.evsavel.starpoker.ui.pokertable.SituationFragment;

/**
 * Listener for situation fragment clicks that shows the situation fragment.
 */
class PineappleOperationListener implements SituationFragment.SituationListener {

    final PineappleMenuLayer layer;

    PineappleOperationListener(PineappleMenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onSituationClick(View v) {
        layer.hideFragment(layer.situationFragment, true);
    }
}
