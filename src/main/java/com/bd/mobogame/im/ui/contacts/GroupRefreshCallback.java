package com.bd.mobogame.im.ui.contacts;

import app.callback.GroupChangeListener;

class GroupRefreshCallback implements GroupChangeListener {

    final IMGroupContactsActivity activity;

    GroupRefreshCallback(IMGroupContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(Object msg) {
        // Any group change, whatever msg holds, runs bindTitleView on the activity.
        activity.bindTitleView();
    }
}
