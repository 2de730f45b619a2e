/*
 * Handles the result of rejecting a friend request. Status 0 sets the request's status to 10,
 * saves it through FriendManager, redraws the request list and shows a send-success toast. Any
 * other status shows the send-failure toast. Progress is hidden in both cases.
 */
package com.bd.mobogame.im.ui.contacts;

import android.widget.Toast;

import app.friend.FriendManager;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.PairCallback;
import app.util.ToastUtil;

class RejectResultCallback implements PairCallback<Integer, Exception> {
    final UserInfo request;
    final IMRequestContactsActivity activity;

    RejectResultCallback(IMRequestContactsActivity activity, UserInfo request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void accept(Integer status, Exception e) {
        if (status == 0) {
            request.status = 10;
            FriendManager.getInstance(activity.getApplicationContext()).updateFriend(request);
            activity.adapter.notifyDataSetChanged();
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.send_success, Toast.LENGTH_LONG);
        } else {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.send_failure, Toast.LENGTH_LONG);
        }
        activity.hideProgress();
    }
}
