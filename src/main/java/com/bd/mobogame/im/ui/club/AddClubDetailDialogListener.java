/*
 * Handles the two buttons of the join-club dialog owned by AddClubDetailActivity. Cancel only
 * closes the dialog. Confirm reads the entered brief, closes the dialog, builds the apply-to-join
 * URL from the stored user id, the club id and the brief, shows progress and sends a GET request
 * whose reply goes to ClubInviteSendCallback.
 */
package com.bd.mobogame.im.ui.club;

import java.io.UnsupportedEncodingException;

import app.network.DataFetcher;
import app.network.ApiUrls;
import app.network.RequestParams;
import im.prefs.ImPreferences;

class AddClubDetailDialogListener implements AddClubDetailActivity.JoinClubDialogListener {
    final AddClubDetailActivity activity;

    AddClubDetailDialogListener(AddClubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.joinDialog.dismiss();
        // The activity's field is cleared after dismissing, so it no longer points at a closed
        // dialog.
        activity.joinDialog = null;
    }

    @Override
    public void onConfirm() {
        // The brief has to be read before the dialog is dismissed and the field is set to null,
        // because the next two lines drop the reference used here.
        String desc = activity.joinDialog.getBrief();
        activity.joinDialog.dismiss();
        activity.joinDialog = null;
        String userId = ImPreferences.getUserId(activity.getApplicationContext());
        String url = null;
        try {
            url = ApiUrls.clubApplyJoinUrl(userId, activity.clubId, desc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the brief cannot be encoded into the URL, no request is sent. Progress has not
            // been shown yet at this point, so there is nothing to hide.
            return;
        }
        activity.showProgress();
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setListener(new ClubInviteSendCallback(this));
        DataFetcher.getInstance(activity).get(params);
    }
}
