package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.view.View;

import app.club.model.ClubDetail;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a club detail response to AddClubDetailActivity.
 */
class AddClubDetailCallback implements ResponseListener {
    final AddClubDetailActivity detailActivity;

    AddClubDetailCallback(AddClubDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) throws JSONException {
        final int status = response.optInt("status");
        // On status 0, the parsed detail is stored on the activity before the UI is built from it.
        // Any other status shows the empty layout and hides the loading layout.
        if (status == 0) {
            JSONObject data = response.optJSONObject("data");
            Context ctx = detailActivity.getApplicationContext();
            detailActivity.clubDetail = ClubDetail.parse(ctx, data);

            // apply ui from detail
            detailActivity.showClubDetail(detailActivity.clubDetail);
            // progress
            detailActivity.loadingLayout.setVisibility(View.GONE);
        }
        else {
            detailActivity.loadingLayout.setVisibility(View.GONE);
            detailActivity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int statusCode, Exception e) {
        // A network failure hides the progress and shows the empty layout.
        detailActivity.hideProgress();
        detailActivity.emptyLayout.setVisibility(View.VISIBLE);
    }
}
