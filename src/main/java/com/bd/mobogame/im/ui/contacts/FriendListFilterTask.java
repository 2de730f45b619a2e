/*
 * Removes the signed-in user from a contact list and hands the rest to the callback.
 */
package com.bd.mobogame.im.ui.contacts;

import java.util.ArrayList;
import java.util.List;

import app.model3.UserInfo;
import app.util.ValueCallback;
import im.prefs.ImPreferences;

class FriendListFilterTask implements Runnable {

    final IMFriendsContactsActivity outer;
    final List list;
    final ValueCallback callback;

    FriendListFilterTask(IMFriendsContactsActivity outer, List list, ValueCallback callback) {
        this.outer = outer;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        List contacts = new ArrayList<UserInfo>();
        // A null input still produces an empty list, so the callback is called in every case. Each
        // contact's uid is compared with the stored user id.
        if (list != null) {
            String uId = ImPreferences.getUserId(outer);
            for (Object obj : list) {
                UserInfo contact = (UserInfo) obj;
                if (!uId.equals(contact.uid)) {
                    contacts.add(contact);
                }
            }
        }
        callback.accept(contacts);
    }
}
