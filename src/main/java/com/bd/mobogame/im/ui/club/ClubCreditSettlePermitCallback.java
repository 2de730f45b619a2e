/*
 * Handles the server reply to a credit-settlement approval. On status 0 it passes the launching
 * intent's "msgId" extra back as a RESULT_OK result, shows a confirmation toast and finishes the
 * activity. Status 4 and every other code show a toast through the activity and leave the screen
 * open.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.network.ResponseListener;
import app.resources.AppResources;

import org.json.JSONException;
import org.json.JSONObject;

class ClubCreditSettlePermitCallback implements ResponseListener {

    final ClubPermitCreditSettleActivity activity;

    ClubCreditSettlePermitCallback(ClubPermitCreditSettleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) throws JSONException {
        int status = content.optInt("status");
        if (status == 0) {
            // 返回结果并关闭
            Intent intent = new Intent();
            // getIntExtra yields -1 when the launching intent carried no "msgId" extra, and that
            // -1 is passed back unchanged.
            intent.putExtra("msgId", activity.getIntent()
                    .getIntExtra("msgId", -1));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.hideProgress();
            Toast.makeText(activity.getApplicationContext(), AppResources.StringIds.club_fund_credit_settle_permitted,
                    Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (status == 4) { // 成员不存在或者不是俱乐部成员
            activity.showToast(AppResources.StringIds.label_club_member_not_exists);
        } else { // 服务器异常
            activity.showToast(AppResources.StringIds.label_club_settle_credit_server_fail);
        }
    }

    @Override
    public void onFailure(int statusCode, Exception error) {
        activity.hideProgress();
    }
}
