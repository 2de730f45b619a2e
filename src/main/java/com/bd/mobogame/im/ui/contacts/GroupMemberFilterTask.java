/*
 * Builds the candidate member list for group creation from the loaded contacts, skipping the
 * signed-in user. It passes the shared allContacts list to the callback.
 */
package com.bd.mobogame.im.ui.contacts;

import java.util.List;

import app.model3.UserInfo;
import app.util.ValueCallback;
import im.prefs.ImPreferences;

class GroupMemberFilterTask implements Runnable {

    final IMCreateGroupActivity outer;
    final List list;
    final ValueCallback callback;

    GroupMemberFilterTask(IMCreateGroupActivity outer, List list, ValueCallback callback) {
        this.outer = outer;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        // selectionEnabled makes the filtering happen only once. Later runs, and runs with a null
        // list, only hide progress.
        if ((list != null) && (!outer.selectionEnabled)) {
            outer.selectionEnabled = true;
            String uId = ImPreferences.getUserId(outer.getApplicationContext());
            String groupId = outer.getIntent().getStringExtra("ext_group_Id");
            for (Object obj : list) {
                UserInfo contact = (UserInfo) obj;
                if (!uId.equals(contact.uid)) {
                    contact.pinned = false;
                    // A contact whose uid equals the ext_group_Id extra is marked blocked and kept
                    // as extraContact. Group creation then returns the new id to the caller
                    // instead of opening a chat.
                    if (contact.uid.equals(groupId)) {
                        contact.blocked = true;
                        outer.extraContact = contact;
                    }
                    outer.allContacts.add(contact);
                }
            }
            callback.accept(outer.allContacts);
        }
        outer.hideProgress();
    }
}
