/*
 * Cancel-button handler for the reject dialog. It only dismisses the dialog and sends no review.
 */
package com.bd.mobogame.im.ui.club;

import android.view.View;

class ClubRequestCancelClickListener implements View.OnClickListener {

    final ClubRequestActivity activity;
    final RequestRejectDialog dialog;

    ClubRequestCancelClickListener(ClubRequestActivity activity, RequestRejectDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
