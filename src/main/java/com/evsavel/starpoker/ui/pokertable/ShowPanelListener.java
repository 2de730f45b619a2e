/*
 * Situation click listener that hides the menu layer's situation fragment, passing true to
 * hideFragment.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

class ShowPanelListener implements SituationFragment.SituationListener {
    final MenuLayer layer;

    ShowPanelListener(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onSituationClick(View view) {
        layer.hideFragment(layer.situationFragment, true);
    }
}
