/*
 * Receives the synced friend requests, hides progress and lets showRequests pick between them and
 * the locally stored requests.
 */
package com.bd.mobogame.im.ui.contacts;

import app.model3.UserInfo;
import app.util.ValueCallback;

import java.util.List;

class RequestContactsCallback implements ValueCallback<List<UserInfo>> {

    final IMRequestContactsActivity activity;

    RequestContactsCallback(IMRequestContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<UserInfo> requests) {
        activity.hideProgress();
        activity.showRequests(requests);
    }
}
