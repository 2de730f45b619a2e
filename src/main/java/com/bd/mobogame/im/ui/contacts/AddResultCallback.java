/*
 * Handles the result of accepting a friend request. Status 0 sets the request's status to 1, saves
 * it through FriendManager, redraws the request list and shows a success toast. Any other status
 * shows the add-failure toast. In both cases the progress indicator that acceptRequest showed is
 * hidden at the end.
 */
package com.bd.mobogame.im.ui.contacts;

import android.widget.Toast;

import com.evsavel.starpoker.R;

import app.friend.FriendManager;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.PairCallback;
import app.util.ToastUtil;

class AddResultCallback implements PairCallback<Integer, Exception> {

    final UserInfo request;
    final IMRequestContactsActivity activity;

    AddResultCallback(IMRequestContactsActivity activity, UserInfo request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void accept(Integer status, Exception e) {
        if (status == 0) {
            request.status = 1;
            FriendManager.getInstance(activity.getApplicationContext()).updateFriend(request);
            activity.adapter.notifyDataSetChanged();
            ToastUtil.show(activity.getApplicationContext(), R.string.accept_success, Toast.LENGTH_LONG);
        } else {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.add_failure, Toast.LENGTH_LONG);
        }
        activity.hideProgress();
    }
}
