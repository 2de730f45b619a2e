/*
 * Handles the reply to setting a member's credit on ClubMemberCreditSetActivity. Progress is
 * hidden before anything else. Status 0 shows success, returns RESULT_OK and finishes. A non-zero
 * status or a network failure shows the modify-failed tip and keeps the screen.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.widget.Toast;

import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ClubMemberCreditSetCallback implements ResponseListener {
    final ClubMemberCreditSetActivity activity;

    ClubMemberCreditSetCallback(ClubMemberCreditSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject json) throws JSONException {
        activity.hideProgress();
        // A missing status field reads as 0, so it counts as success.
        if (json.optInt("status") == 0) {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.club_modify_successful, Toast.LENGTH_SHORT);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.club_modify_failed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(int requestCode, Exception exception) {
        activity.hideProgress();
        ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.club_modify_failed, Toast.LENGTH_SHORT);
    }
}
