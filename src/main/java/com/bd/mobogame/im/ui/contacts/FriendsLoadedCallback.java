/*
 * Runs when the friend list has loaded. It hides the progress indicator, then hands the list to
 * showContacts.
 */
package com.bd.mobogame.im.ui.contacts;

import java.util.List;

import app.model3.UserInfo;
import app.util.ValueCallback;

class FriendsLoadedCallback implements ValueCallback<List<UserInfo>> {

    final IMFriendsContactsActivity outer;

    FriendsLoadedCallback(IMFriendsContactsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void accept(List<UserInfo> list) {
        outer.hideProgress();
        outer.showContacts(list);
    }
}
