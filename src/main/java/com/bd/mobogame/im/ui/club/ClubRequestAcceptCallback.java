/*
 * Handles the server reply to acting on one club request row. Status 0 sets that request's status
 * to 22 and refreshes the adapter, and status 4 shows an already-processed message. Other statuses
 * or a network failure show a send-failure toast, and the progress indicator is hidden on every
 * path.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import app.club.model.ClubRequest;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ClubRequestAcceptCallback implements ResponseListener {

    final ClubRequestActivity activity;
    /**
     * Updated in place on success; notifyDataSetChanged redraws rows from the adapter's own items,
     * so this must be the instance the adapter holds.
     */
    final ClubRequest request;

    ClubRequestAcceptCallback(ClubRequestActivity activity, ClubRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) throws JSONException {
        activity.hideProgress();
        int status = content.optInt("status");
        if (status == 0) {
            request.status = 22;
            activity.adapter.notifyDataSetChanged();
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds
                    .send_success, Toast.LENGTH_LONG);
        } else if (status == 4) {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds
                    .tips_msg_process_already, Toast.LENGTH_LONG);
        } else {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds
                    .send_failure, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onFailure(int statusCode, Exception error) {
        ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds
                .send_failure, Toast.LENGTH_LONG);
        activity.hideProgress();
    }
}
