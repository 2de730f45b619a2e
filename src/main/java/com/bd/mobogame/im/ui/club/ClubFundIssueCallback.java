/*
 * Shows the result of issuing club fund from ClubFundIssueActivity. Progress is hidden first on
 * both paths. Status 0 sets RESULT_OK and finishes, status 1 shows the poor-fund tip, and any
 * other status or a failed request shows the general failure tip.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.widget.Toast;

import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ClubFundIssueCallback implements ResponseListener {
    final ClubFundIssueActivity activity;

    ClubFundIssueCallback(ClubFundIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject json) throws JSONException {
        activity.hideProgress();
        // The message starts as the failure text, so every status other than 0 and 1 falls through
        // to it. For example, status 2 shows tip_club_assign_Failed.
        int msgId = AppResources.StringIds.tip_club_assign_Failed;
        int status = json.optInt("status");
        if (status == 0) {
            msgId = AppResources.StringIds.tip_club_assign_successful;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (status == 1) {
            msgId = AppResources.StringIds.tip_club_poor_fund;
        }
        // On success this toast is shown after finish() is called. It is built from the
        // application context rather than the finishing activity.
        ToastUtil.show(activity.getApplicationContext(), msgId, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(int requestCode, Exception exception) {
        exception.printStackTrace();
        activity.hideProgress();
        ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.tip_club_assign_Failed, Toast.LENGTH_SHORT);
    }
}
