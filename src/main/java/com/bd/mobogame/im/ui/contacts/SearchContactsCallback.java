/*
 * Receives the search results, hides progress and passes the list to showSearchResults, which
 * shows the empty view when it is null or empty.
 */
package com.bd.mobogame.im.ui.contacts;

import app.model3.UserInfo;
import app.util.ValueCallback;

import java.util.List;

class SearchContactsCallback implements ValueCallback<List<UserInfo>> {

    final IMSearchContactsActivity activity;

    SearchContactsCallback(IMSearchContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<UserInfo> userInfos) {
        activity.hideProgress();
        activity.showSearchResults(userInfos);
    }
}
