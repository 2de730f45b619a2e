/*
 * Handles the club detail reply for ClubDetailActivity. Status 0 parses the data into a
 * ClubDetail, binds it and hides the loading layout, while any other status swaps the loading
 * layout for the empty layout. The progress indicator is hidden after either branch, and a failed
 * request hides it and shows the empty layout.
 */
package com.bd.mobogame.im.ui.club;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.club.model.ClubDetail;
import app.network.ResponseListener;

class ClubDetailLoadCallback implements ResponseListener {
    final ClubDetailActivity activity;
    ClubDetailLoadCallback(ClubDetailActivity a) { this.activity = a; }

    @Override
    public void onSuccess(int requestCode, JSONObject obj) throws JSONException {
        int status = obj.optInt("status");
        if (status == 0) {
            ClubDetail clubDetail = ClubDetail.parse(activity.getApplicationContext(), obj.optJSONObject("data"));
            activity.bindDetail(clubDetail);
            activity.loadingLayout.setVisibility(View.GONE);
        } else {
            // A non-zero status shows the empty layout and hides the loading layout.
            activity.loadingLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
        activity.hideProgress();
    }

    @Override
    public void onFailure(int requestCode, Exception e) {
        activity.hideProgress();
        activity.emptyLayout.setVisibility(View.VISIBLE);
    }
}
