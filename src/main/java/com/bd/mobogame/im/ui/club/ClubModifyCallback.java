/*
 * Reports the result of a club edit in ClubDetailActivity with a short toast, hiding the progress
 * indicator first. Status 0 shows the success message, and a non-zero status or a failed request
 * shows the failure message. The screen stays open and no result is set, unlike the credit-setting
 * callback.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.resources.AppResources.StringIds;

class ClubModifyCallback implements ResponseListener {
    final ClubDetailActivity activity;
    ClubModifyCallback(ClubDetailActivity a) { this.activity = a; }

    @Override
    public void onSuccess(int requestCode, JSONObject obj) throws JSONException {
        activity.hideProgress();
        int status = obj.optInt("status");
        if (status != 0) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(StringIds.club_modify_failed),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(StringIds.club_modify_successful),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int requestCode, Exception e) {
        activity.hideProgress();
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(StringIds.club_modify_failed),
                Toast.LENGTH_SHORT).show();
    }
}
