/*
 * Handles the server reply to a disband request made from the club disband dialog, and reaches the
 * detail activity through the dialog listener's activity field. Progress is hidden first on every
 * path. Status 0 dispatches the removal event and closes the screen, while status 2 and any other
 * code each show their own failure toast.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import app.club.ClubManager;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DismissClubCallback implements ResponseListener {
    final ClubDisbandDialogClickListener host;

    DismissClubCallback(ClubDisbandDialogClickListener clubDialogClickListener) {
        host = clubDialogClickListener;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) throws JSONException {
        host.activity.hideProgress();
        final int status = response.optInt("status");
        if (status == 0) {
            // dismiss club, remove club
            ClubManager.getInstance(host.activity.getApplicationContext()).dispatchEvent(3, host.activity.clubId, "");
            ToastUtil.show(host.activity.getApplicationContext(), AppResources.StringIds.club_dismiss_successful, Toast.LENGTH_LONG);
            // finish runs only on success, so every failure keeps the detail screen open.
            host.activity.finish();
        }
        else if (status == 2) {
            ToastUtil.show(host.activity.getApplicationContext(), AppResources.StringIds.toast_dismiss_club_fail, Toast.LENGTH_LONG);
        }
        else {
            // Any status other than 0 or 2 shares this generic failure toast with onFailure.
            ToastUtil.show(host.activity.getApplicationContext(), AppResources.StringIds.club_dismiss_failed, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onFailure(int statusCode, Exception e) {
        host.activity.hideProgress();
        ToastUtil.show(host.activity.getApplicationContext(), AppResources.StringIds.club_dismiss_failed, Toast.LENGTH_LONG);
    }
}
