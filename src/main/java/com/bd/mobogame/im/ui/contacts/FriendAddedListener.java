/*
 * Appends a newly added friend to the friends list and redraws it through showContacts.
 */
package com.bd.mobogame.im.ui.contacts;

import java.util.ArrayList;
import java.util.List;

import app.callback.UserCallback;
import app.model3.UserInfo;

class FriendAddedListener implements UserCallback {

    final IMFriendsContactsActivity outer;

    FriendAddedListener(IMFriendsContactsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onUser(UserInfo user) {
        // Nothing happens before the adapter exists. A null list from the adapter is replaced by a
        // new list holding only the new friend.
        if (outer.contactsAdapter != null) {
            List<UserInfo> list = outer.contactsAdapter.getContacts();
            if (null == list) {
                list = new ArrayList<UserInfo>();
            }
            list.add(user);
            outer.showContacts(list);
        }
    }
}
