/*
 * Handles the reply to assigning or rejecting a club request, with the assign flag choosing which.
 * On status 0 the request's status becomes 13 for an assignment or 14 for a rejection, and the
 * list refreshes; otherwise a toast explains the failure. The progress indicator is hidden after
 * either outcome.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import app.club.model.ClubRequest;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ClubRequestAssignCallback implements ResponseListener {

    final ClubRequestActivity activity;
    final boolean assign;
    final ClubRequest request;

    ClubRequestAssignCallback(ClubRequestActivity activity, boolean assign, ClubRequest request) {
        this.activity = activity;
        this.assign = assign;
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) throws JSONException {
        int status = content.optInt("status");
        if (status == 0) {
            if (assign) {
                request.status = 13;
            } else {
                request.status = 14;
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            // For an assignment, status 1 picks the poor-fund message and any other status the
            // generic assign failure; a rejection always uses reject_failure. For example,
            // assign=true with status 2 shows tip_club_assign_Failed.
            int tip;
            if (assign) {
                if (status == 1) {
                    tip = AppResources.StringIds.tip_club_poor_fund;
                } else {
                    tip = AppResources.StringIds.tip_club_assign_Failed;
                }
            } else {
                tip = AppResources.StringIds.reject_failure;
            }
            ToastUtil.show(activity.getApplicationContext(), tip, Toast.LENGTH_LONG);
        }
        activity.hideProgress();
    }

    @Override
    public void onFailure(int statusCode, Exception error) {
        int tip = assign ? AppResources.StringIds.tip_club_assign_Failed : AppResources.StringIds.reject_failure;
        ToastUtil.show(activity.getApplicationContext(), tip, Toast.LENGTH_LONG);
        activity.hideProgress();
    }
}
