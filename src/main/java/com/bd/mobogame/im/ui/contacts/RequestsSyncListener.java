package com.bd.mobogame.im.ui.contacts;

import app.callback.SyncListener;

/**
 * A pushed friend request (the friend_request command, FriendManager.markSynced) while the request list is
 * shown: the list loads again.
 */
class RequestsSyncListener implements SyncListener {

    final IMRequestContactsActivity activity;

    RequestsSyncListener(IMRequestContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSync() {
        activity.loadRequests();
    }
}
