/*
 * Send-button handler for the reject dialog. It dismisses the dialog, reads whatever remark was
 * typed (possibly empty) and passes it to activity.sendReview with false for the request this
 * listener was built for.
 */
package com.bd.mobogame.im.ui.club;

import android.view.View;

import app.club.model.ClubRequest;

class ClubRequestRejectClickListener implements View.OnClickListener {

    final ClubRequestActivity activity;
    final RequestRejectDialog dialog;
    final ClubRequest request;

    ClubRequestRejectClickListener(ClubRequestActivity activity, RequestRejectDialog dialog, ClubRequest request) {
        this.activity = activity;
        this.dialog = dialog;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String msg = dialog.remarkInput.getText().toString();
        activity.sendReview(request, msg, false);
    }
}
