/*
 * Receives a friend list and posts a FriendsListRefreshTask through ThreadUtil. That task applies
 * the list to the adapter and views.
 */
package com.bd.mobogame.im.ui.contacts;

import java.util.List;

import app.model3.UserInfo;
import app.util.ValueCallback;
import app.util2.ThreadUtil;

class FriendsListUpdater implements ValueCallback<List<UserInfo>> {

    final IMFriendsContactsActivity outer;

    FriendsListUpdater(IMFriendsContactsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void accept(List<UserInfo> userInfos) {
        ThreadUtil.post(new FriendsListRefreshTask(this, userInfos));
    }
}
