/*
 * Handles the server reply to adding a requester to the club. Status 0 toasts success, sets the
 * request's status to 1 and refreshes the adapter. Status 3 shows the out-of-range message and
 * status 4 an already-processed message. Any other status or a network failure shows an
 * add-failure toast, and the progress indicator is hidden in every case.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import com.evsavel.starpoker.R;

import app.club.model.ClubRequest;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ClubRequestAddCallback implements ResponseListener {

    final ClubRequestActivity activity;
    final ClubRequest request;

    ClubRequestAddCallback(ClubRequestActivity activity, ClubRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) throws JSONException {
        activity.hideProgress();
        int status = content.optInt("status");
        if (status == 0) {
            ToastUtil.show(activity.getApplicationContext(), R.string.accept_success, Toast.LENGTH_LONG);
            // The request object is changed in place, so the adapter refresh right after it is
            // what makes the new status visible.
            request.status = 1;
            activity.adapter.notifyDataSetChanged();
        } else if (status == 3) {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds
                    .txt_club_out_of_rang, Toast.LENGTH_LONG);
        } else if (status == 4) {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds
                    .tips_msg_process_already, Toast.LENGTH_LONG);
        } else {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds
                    .add_failure, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onFailure(int statusCode, Exception error) {
        ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds
                .add_failure, Toast.LENGTH_LONG);
        activity.hideProgress();
    }
}
