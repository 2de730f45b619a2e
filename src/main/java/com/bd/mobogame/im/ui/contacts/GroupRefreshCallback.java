package com.bd.mobogame.im.ui.contacts;

import app.callback.GroupChangeListener;

class GroupRefreshCallback implements GroupChangeListener {

    final IMGroupContactsActivity activity;

    GroupRefreshCallback(IMGroupContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupChanged(String gid) {
        // Any group change, whatever gid it names, runs bindTitleView on the activity.
        activity.bindTitleView();
    }
}
