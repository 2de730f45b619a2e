/*
 * Completes a request deletion once queryFriendStatus answers. Status 0 deletes the request from
 * FriendDatabase, removes it from the adapter and shows a success toast. Any other status shows
 * only the failure toast. Progress is hidden on both paths.
 */
package com.bd.mobogame.im.ui.contacts;

import android.view.View;
import android.widget.Toast;

import app.friend.FriendDatabase;
import app.resources.AppResources;
import app.util.ToastUtil;
import app.util.ValueCallback;

class DeleteResultCallback implements ValueCallback<Integer> {

    final DeleteConfirmListener listener;

    DeleteResultCallback(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Integer status) {
        if (status == 0) {
            FriendDatabase.getInstance(listener.activity.getApplicationContext()).deleteRequest(listener.request.uid);
            listener.activity.adapter.removeContact(listener.request);
            // Removing the last request leaves an empty adapter, so the empty placeholder is
            // shown; for example, a count going from 1 to 0 makes it visible.
            if (listener.activity.adapter.getCount() == 0) {
                listener.activity.emptyView.setVisibility(View.VISIBLE);
            }
            ToastUtil.show(listener.activity.getApplicationContext(), AppResources.StringIds.delete_success, Toast.LENGTH_LONG);
        } else {
            ToastUtil.show(
                    listener.activity.getApplicationContext(),
                    AppResources.StringIds.delete_failure,
                    Toast.LENGTH_LONG
            );
        }
        listener.activity.hideProgress();
    }
}
