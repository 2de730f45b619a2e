/*
 * Handles the server reply to the credit-settlement user lookup for a
 * ClubPermitCreditSettleActivity. It hides the progress indicator first, then does one of three
 * things: it shows the member's avatar, name and credits, closes the screen with a not-a-member
 * message, or reports a server failure.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.ClubCreditSettleInfo;
import app.network.ResponseListener;
import app.resources.AppResources;

import org.json.JSONException;
import org.json.JSONObject;

class ClubCreditSettleCallback implements ResponseListener {

    final ClubPermitCreditSettleActivity activity;

    ClubCreditSettleCallback(ClubPermitCreditSettleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) throws JSONException {
        activity.hideProgress();
        // optInt returns 0 when "status" is absent, so a reply with no status field takes the
        // success path.
        int status = content.optInt("status");
        if (status == 0) {
            // 显示用户信息
            ClubCreditSettleInfo settleInfo = new ClubCreditSettleInfo();
            settleInfo.parse(content.optJSONObject("data"));
            activity.showUserInfo(settleInfo.avatar, settleInfo.name, settleInfo.currentCredit, settleInfo.initialCredit);
        } else if (status == 1) { // 成员信息不存在或不是俱乐部成员
            activity.showToastAndFinish(AppResources.StringIds.label_club_member_not_exists);
        } else {
            activity.showServerFail();
        }
    }

    @Override
    public void onFailure(int statusCode, Exception error) {
        activity.showServerFail();
    }
}
