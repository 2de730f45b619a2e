/*
 * Handles the member-list reply. On status 0 it stores the parsed members on the activity, shows
 * them in the adapter, and records the first member's uid as the activity's keyword, which the
 * admin toggle later sends as creator_id. The progress indicator is hidden on success, on other
 * statuses and on failure alike.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.ClubMember;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class ClubMembersLoadCallback implements ResponseListener {

    final ClubMembersActivity activity;

    ClubMembersLoadCallback(ClubMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) throws JSONException {
        int status = content.optInt("status");
        if (status == 0) {
            activity.members = ClubMember.parseList(content.optJSONArray("data"));// 俱乐部成员列表
            activity.memberAdapter.setItems(activity.members, true);
            if (activity.members.size() > 0) {
                activity.keyword = String.valueOf(activity.members.get(0).uid);
            }
        }
        activity.hideProgress();
    }

    @Override
    public void onFailure(int statusCode, Exception error) {
        error.printStackTrace();
        activity.hideProgress();
    }
}
