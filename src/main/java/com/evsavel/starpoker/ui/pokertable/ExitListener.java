/*
 * When LastCardFragment asks for a refresh, this hides that fragment and then calls its
 * onPendingRefresh. That call clears the fragment's refreshing flag and runs any refresh deferred
 * while it was busy.
 */
package com.evsavel.starpoker.ui.pokertable;

class ExitListener implements LastCardFragment.OnRefreshRequestListener {
    final MenuLayer layer;

    ExitListener(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onRequestRefresh() {
        layer.hideFragment(layer.lastCardFragment, false);
        layer.lastCardFragment.onPendingRefresh();
    }
}
