/*
 * Handles the recharge request of ClubFundRechargeActivity and reacts only to request code 1.
 * Replies with any other code are ignored and do not hide progress. Status 0 shows success, sets
 * RESULT_OK and finishes. A non-zero status shows the recharge-failure tip and keeps the screen
 * open. A failed request shows the generic send-failure tip.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.widget.Toast;

import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ClubFundRechargeCallback implements ResponseListener {
    final ClubFundRechargeActivity activity;

    ClubFundRechargeCallback(ClubFundRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject json) throws JSONException {
        if (requestCode == 1) {
            activity.hideProgress();
            if (json.optInt("status") == 0) {
                ToastUtil.show(activity.getApplicationContext(),AppResources.StringIds.club_fund_recharge_success, Toast.LENGTH_SHORT);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.club_fund_recharge_failure, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Exception exception) {
        if (requestCode == 1) {
            activity.hideProgress();
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.send_failure, Toast.LENGTH_LONG);
        }
    }
}
