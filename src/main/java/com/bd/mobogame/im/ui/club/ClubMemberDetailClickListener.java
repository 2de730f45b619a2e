/*
 * Opens the contact detail screen for a club member identified by uid. The friend record from
 * FriendManager is attached only when one exists. The club id and the uid as a string are always
 * passed, so the detail screen gets an id even for someone who is not a friend.
 */
package com.bd.mobogame.im.ui.club;

import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import android.content.Intent;

import app.friend.FriendManager;
import app.model3.UserInfo;
import app.util.ValueCallback;

class ClubMemberDetailClickListener implements ValueCallback {

    final ClubMembersActivity activity;

    ClubMemberDetailClickListener(ClubMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object arg) {
        int uid = (Integer) arg;
        UserInfo model = FriendManager.getInstance(activity.getApplicationContext()).getFriend(String.valueOf(uid));
        Intent intent = new Intent(activity, IMContactsDetailActivity.class);
        if (model != null) {
            intent.putExtra("ext_contacts_model", model);
        }
        intent.putExtra("ext_group_Id", activity.clubId);
        intent.putExtra("ext_contacts_uid", String.valueOf(uid));
        activity.startActivity(intent);
    } // 查看用户详情
}
