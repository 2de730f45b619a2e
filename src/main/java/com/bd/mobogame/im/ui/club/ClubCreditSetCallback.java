/*
 * Handles the reply to a credit change made in ClubCreditSetActivity, hiding the progress
 * indicator first in every case. A failed request or a non-zero status shows a failure toast and
 * keeps the screen open. Status 0 shows a success toast, sets RESULT_OK and closes the screen.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.resources.AppResources.StringIds;
import app.util.ToastUtil;

class ClubCreditSetCallback implements ResponseListener {
    final ClubCreditSetActivity activity;
    ClubCreditSetCallback(ClubCreditSetActivity a) { this.activity = a; }

    @Override
    public void onSuccess(int requestCode, JSONObject obj) throws JSONException {
        activity.hideProgress();
        int status = obj.optInt("status");
        if (status != 0) {
            ToastUtil.show(
                activity.getApplicationContext(),
                StringIds.club_modify_failed,
                1
            );
        } else {
            ToastUtil.show(
                activity.getApplicationContext(),
                StringIds.club_modify_successful,
                1
            );
            // RESULT_OK is set before finish so the calling screen receives it.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFailure(int requestCode, Exception e) {
        activity.hideProgress();
        ToastUtil.show(
            activity.getApplicationContext(),
            StringIds.club_modify_failed,
            1
        );
    }
}
