/*
 * Handles the server reply to a nickname change for activity.userId in club activity.clubId. A
 * status of 0 writes the new nick into the cached friend and the group member, if either exists,
 * announces the member change through ClubManager, and then closes the screen with a success
 * toast. Other statuses leave the screen open with a failure toast. A transport failure hides
 * progress and shows an error toast.
 */
package com.bd.mobogame.im.ui.contacts;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.club.ClubManager;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.model3.UserInfo;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

class ModifyNickCallback implements ResponseListener {

    final IMModifyNickActivity activity;
    final String nick;

    ModifyNickCallback(IMModifyNickActivity activity, String nick) {
        this.activity = activity;
        this.nick = nick;
    }

    @Override
    public void onSuccess(int ret, JSONObject json) throws JSONException {
        activity.hideProgress();
        int msgId = AppResources.StringIds.club_modify_failed;
        // optInt returns 0 when the status key is missing, so a reply without a status counts as
        // success.
        if (json.optInt("status") == 0) {
            UserInfo user = FriendManager.getInstance(activity).getFriend(activity.userId);

            if (user != null) {
                user.nick = nick;
                FriendManager.getInstance(activity).saveFriend(user);
            }

            UserInfo member = GroupManager.getInstance(activity).findMember(activity.clubId, activity.userId);
            if (member != null) {
                member.nick = nick;
                GroupManager.getInstance(activity).updateMember(activity.clubId, member);

                // Event 9 is sent with the club id and the updated member, and only when the
                // member was found.
                ClubManager.getInstance(activity).dispatchEvent(9, activity.clubId, member);
            }

            msgId = AppResources.StringIds.club_modify_successful;
            ToastUtil.show(activity.getApplicationContext(), msgId, Toast.LENGTH_SHORT);
            activity.finish();
        } else {
            ToastUtil.show(activity.getApplicationContext(), msgId, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(int rcode, Exception e) {
        // The screen stays open after a failure, so the user can try again.
        activity.hideProgress();
        ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.im_create_group_failed, Toast.LENGTH_SHORT);
    }
}
