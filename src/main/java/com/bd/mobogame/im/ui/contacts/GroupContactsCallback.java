/*
 * Receives the loaded groups, hides progress and passes the list, possibly null or empty, to
 * showGroups.
 */
package com.bd.mobogame.im.ui.contacts;

import app.model3.GroupInfo;
import app.util.ValueCallback;

import java.util.List;

class GroupContactsCallback implements ValueCallback<List<GroupInfo>> {

    final IMGroupContactsActivity activity;

    GroupContactsCallback(IMGroupContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<GroupInfo> groups) {
        activity.hideProgress();
        activity.showGroups(groups);
    }
}
