/*
 * Loads the member list for the fund screen into activity.members and the adapter; progress is
 * hidden on every outcome.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.ClubMember;
import app.network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FundAssignLoadCallback implements ResponseListener {

    final FundAssignSwitchActivity activity;
    FundAssignLoadCallback(FundAssignSwitchActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(int requestId, JSONObject response) throws JSONException {
        int status = response.optInt("status");
        if (status == 0) {
            JSONArray json = response.optJSONArray("data");
            // members is the unfiltered copy that SearchFilterWatcher filters from, so it must be
            // set along with the adapter.
            activity.members = ClubMember.parseList(json);
            activity.memberAdapter.setItems(activity.members, true);
        }
        activity.hideProgress();
    }

    @Override
    public void onFailure(int requestId, Exception exception) {
        exception.printStackTrace();
        activity.hideProgress();
    }
}
