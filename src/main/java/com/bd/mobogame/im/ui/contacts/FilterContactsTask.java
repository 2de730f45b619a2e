/*
 * Builds the selectable contact list for the add-to-group screen from the list it was given. The
 * current user is skipped. Every other entry is unpinned, marked blocked when its uid is already
 * in activity.contacts, and appended to activity.allContacts, which is then passed to the
 * callback.
 */
package com.bd.mobogame.im.ui.contacts;

import app.model3.UserInfo;
import app.util.ValueCallback;
import im.prefs.ImPreferences;

import java.util.List;

class FilterContactsTask implements Runnable {
    final IMAddContactsToGroupActivity activity;
    final List contacts;
    final ValueCallback callback;

    FilterContactsTask(IMAddContactsToGroupActivity activity, List contacts, ValueCallback callback) {
        this.activity = activity;
        this.contacts = contacts;
        this.callback = callback;
    }

    @Override
    public void run() {
        // selectionEnabled lets the filter run at most once per activity. Later runs only hide
        // progress.
        if (contacts != null && activity.contacts != null && !activity.selectionEnabled) {
            activity.selectionEnabled = true;
            String uid = ImPreferences.getUserId(activity.getApplicationContext());

            for (Object obj : contacts) {
                UserInfo user = (UserInfo) obj;
                // The current user's own entry is dropped, so the result never offers the user to
                // themselves.
                if (!uid.equals(user.uid)) {
                    user.pinned = false;
                    for (UserInfo contact : activity.contacts) {
                        // The inner loop keeps running after a match; a contact listed twice just
                        // sets blocked twice.
                        if (user.uid.equals(contact.uid)) {
                            user.blocked = true;
                        }
                    }
                    activity.allContacts.add(user);
                }
            }

            /**
             * 返回结果
             */
            callback.accept(activity.allContacts);
        }

        activity.hideProgress();
    }
}
