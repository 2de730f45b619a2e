/*
 * Positive button of the delete-request dialog; it shows progress and asks FriendManager about the
 * request's uid, and DeleteResultCallback finishes the deletion.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;

import app.friend.FriendManager;
import app.model3.UserInfo;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final UserInfo request;
    final IMRequestContactsActivity activity;

    DeleteConfirmListener(IMRequestContactsActivity activity, UserInfo request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.showProgress();
        // DeleteResultCallback reads both the activity and the request back through this listener.
        FriendManager.getInstance(activity).queryFriendStatus(request.uid, new DeleteResultCallback(this));
    }
}
