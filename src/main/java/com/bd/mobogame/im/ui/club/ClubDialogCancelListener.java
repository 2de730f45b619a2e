/*
 * Cancel handler for ClubDetailActivity dialogs: a click on any button only dismisses the dialog,
 * and no request is sent.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class ClubDialogCancelListener implements DialogInterface.OnClickListener {
    final ClubDetailActivity activity;
    ClubDialogCancelListener(ClubDetailActivity a) { this.activity = a; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
