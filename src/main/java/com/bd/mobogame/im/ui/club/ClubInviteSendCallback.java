/*
 * Handles the server reply to sending a club invitation, reaching the activity through the
 * enclosing dialog listener. The progress indicator is hidden first on every path. Status 0 toasts
 * success and finishes the activity, and status 3 shows the add-limit message. Any other status or
 * a network failure shows a send-failure toast.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ClubInviteSendCallback implements ResponseListener {

    /**
     * The enclosing dialog listener; only its activity field is read here.
     */
    final AddClubDetailDialogListener outer;

    ClubInviteSendCallback(AddClubDetailDialogListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) throws JSONException {
        outer.activity.hideProgress();
        int status = content.optInt("status");
        if (status == 0) {
            ToastUtil.show(outer.activity.getApplicationContext(), AppResources.StringIds
                    .send_success, Toast.LENGTH_LONG);
            outer.activity.finish();
        } else if (status == 3) {
            ToastUtil.show(outer.activity.getApplicationContext(), AppResources.StringIds
                    .txt_club_add_max_rang, Toast.LENGTH_LONG);
        } else {
            ToastUtil.show(outer.activity.getApplicationContext(), AppResources.StringIds
                    .send_failure, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onFailure(int statusCode, Exception error) {
        outer.activity.hideProgress();
        ToastUtil.show(outer.activity.getApplicationContext(), AppResources.StringIds
                .send_failure, Toast.LENGTH_LONG);
    }
}
