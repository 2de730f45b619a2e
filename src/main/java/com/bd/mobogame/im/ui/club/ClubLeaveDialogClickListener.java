/*
 * Confirms leaving a club from ClubDetailActivity. On click it closes the dialog and builds a JSON
 * body with the current user id and the club id. It then shows progress and posts the body to the
 * leave endpoint, with ClubLeaveCallback handling the reply and hiding the progress.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import im.prefs.ImPreferences;

class ClubLeaveDialogClickListener implements DialogInterface.OnClickListener {
    final ClubDetailActivity activity;
    ClubLeaveDialogClickListener(ClubDetailActivity a) { this.activity = a; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String leaveUrl = ApiUrls.clubLeaveUrl();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", ImPreferences.getUserId(activity.getApplicationContext()));
            data.put("club_id", activity.clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showProgress();
        RequestParams params = new RequestParams();
        params.setUrl(leaveUrl);
        params.setJsonBody(data);
        // The callback receives this listener, not the activity, and reaches the activity through
        // its field.
        params.setListener(new ClubLeaveCallback(this));
        DataFetcher.getInstance(activity.getApplicationContext()).post(params);
    }
}
