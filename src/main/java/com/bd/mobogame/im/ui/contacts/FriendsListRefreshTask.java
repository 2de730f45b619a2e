/*
 * Puts a new contact list into the friends adapter, shows the side bar and hides the empty view.
 * It notifies the adapter last, so the redraw sees all of these changes.
 */
package com.bd.mobogame.im.ui.contacts;

import android.view.View;

import java.util.List;

class FriendsListRefreshTask implements Runnable {

    final FriendsListUpdater updater;
    final List list;

    FriendsListRefreshTask(FriendsListUpdater updater, List list) {
        this.updater = updater;
        this.list = list;
    }

    @Override
    public void run() {
        updater.outer.contactsAdapter.setContacts(list);
        updater.outer.sideBar.setVisibility(View.VISIBLE);
        updater.outer.emptyView.setVisibility(View.GONE);
        updater.outer.contactsAdapter.notifyDataSetChanged();
    }
}
