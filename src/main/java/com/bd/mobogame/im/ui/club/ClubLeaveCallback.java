/*
 * Handles the reply to a leave-club request started by ClubLeaveDialogClickListener, reaching the
 * activity through that listener. Progress is hidden first, and a failure or non-zero status shows
 * the failure toast. Status 0 shows the success toast, dispatches event 1 with the club id through
 * ClubManager and closes the detail screen.
 */
package com.bd.mobogame.im.ui.club;

import org.json.JSONException;
import org.json.JSONObject;

import app.club.ClubManager;
import app.network.ResponseListener;
import app.resources.AppResources.StringIds;
import app.util.ToastUtil;

class ClubLeaveCallback implements ResponseListener {
    final ClubLeaveDialogClickListener parent;
    ClubLeaveCallback(ClubLeaveDialogClickListener p) { this.parent = p; }

    @Override
    public void onSuccess(int requestCode, JSONObject obj) throws JSONException {
        parent.activity.hideProgress();
        int status = obj.optInt("status");
        if (status != 0) {
            ToastUtil.show(
                parent.activity.getApplicationContext(),
                StringIds.club_leave_failed,
                1
            );
        } else {
            ToastUtil.show(
                parent.activity.getApplicationContext(),
                StringIds.club_leave_successful,
                1
            );
            // The event carries the club id and an empty string, and is dispatched before the
            // screen closes.
            ClubManager.getInstance(parent.activity.getApplicationContext()).dispatchEvent(
                1,
                parent.activity.clubId,
                ""
            );
            parent.activity.finish();
        }
    }

    @Override
    public void onFailure(int requestCode, Exception e) {
        parent.activity.hideProgress();
        ToastUtil.show(
            parent.activity.getApplicationContext(),
            StringIds.club_leave_failed,
            1
        );
    }
}
