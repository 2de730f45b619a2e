/*
 * Receives the loaded phone contacts, hides progress and passes the list, possibly null or empty,
 * to showContactList.
 */
package com.bd.mobogame.im.ui.contacts;

import app.model3.UserInfo;
import app.util.ValueCallback;

import java.util.List;

class PhoneContactsCallback implements ValueCallback<List<UserInfo>> {

    final IMPhoneContactsActivity activity;

    PhoneContactsCallback(IMPhoneContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<UserInfo> userInfos) {
        activity.hideProgress();
        activity.showContactList(userInfos);
    }
}
