package com.evsavel.starpoker.ui.discover;

import android.view.View;

/**
 * A Discover sub-tab button (rooms, MTT): shows its tab.
 */
class DiscoverTabClickListener implements View.OnClickListener {
    final DiscoverFragment fragment;
    final int tab;

    DiscoverTabClickListener(DiscoverFragment fragment, int tab) {
        this.fragment = fragment;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        fragment.switchTab(tab);
    }
}
