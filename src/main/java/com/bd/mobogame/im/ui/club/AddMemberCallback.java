/*
 * Handles the server reply to a member-limit raise from ClubAddMemberActivity, hiding its progress
 * first in each outcome. Status 0 reports success, returns RESULT_OK to the caller and closes the
 * screen; any other status or a transport failure only shows the failed toast and leaves the
 * screen open.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.widget.Toast;

import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

class AddMemberCallback implements ResponseListener {

    final ClubAddMemberActivity activity;

    AddMemberCallback(ClubAddMemberActivity a) {
        activity = a;
    }
    @Override
    public void onSuccess(int requestId, JSONObject response) throws JSONException {
        activity.hideProgress();
        int status = response.optInt("status");
        if (status == 0) {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.tips_club_raise_num_successful, Toast.LENGTH_SHORT);
            // The result is set before finish() so the starting activity receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            IMBaseActivity.recordEvent("club_update_people_success");
            activity.finish();

        } else {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.tips_club_raise_num_failed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(int requestId, Exception exception) {
        activity.hideProgress();
        // Transport failures use a long toast, unlike the short one for a non-zero status.
        ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.tips_club_raise_num_failed, Toast.LENGTH_LONG);
    }
}
