/*
 * Handles the reply to a club credit info request for ClubCreditActivity. It hides the progress
 * indicator, and when status is 0 it parses the data into a CreditInfo and copies its status and
 * credit value into the activity. It then shows either the unlimited text or the number, and hands
 * the member list to the credit adapter.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.club.model.CreditInfo;
import app.network.ResponseListener;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;

class ClubCreditInfoCallback implements ResponseListener {
    final ClubCreditActivity activity;
    ClubCreditInfoCallback(ClubCreditActivity a) { this.activity = a; }

    @Override
    public void onSuccess(int requestCode, JSONObject obj) throws JSONException {
        activity.hideProgress();
        int status = obj.optInt("status");
        if (status == 0) {
            // success
            CreditInfo credit = CreditInfo.parse(obj.optJSONObject("data"));
            // A null parse leaves the activity's fields and the credit text unchanged, although
            // the progress indicator is already hidden.
            if (credit == null) {
                return;
            }
            activity.creditStatus = credit.status;
            activity.currentCredit = credit.creditValue;
            if (activity.creditStatus == 0) {
                ((TextView) activity.findViewById(ViewIds.tv_club_credit)).setText(
                    activity.getString(StringIds.txt_credit_unlimit)
                );
            } else {
                ((TextView) activity.findViewById(ViewIds.tv_club_credit)).setText(String.valueOf(activity.currentCredit));
            }
            // The adapter is refilled only for a non-null list, but creditList is overwritten
            // either way, so it can become null while the adapter keeps its old rows.
            if (credit.members != null) {
                activity.creditAdapter.setItems(credit.members, true);
            }
            activity.creditList = credit.members;
        }
    }

    @Override
    public void onFailure(int requestCode, Exception e) {
        e.printStackTrace();
        activity.hideProgress();
    }
}
