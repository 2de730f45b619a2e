/*
 * Dialog button listener that closes the dialog for any button, whatever index i holds, and
 * changes nothing on the activity.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ClubDetailActivity detailActivity;

    DismissDialogListener(ClubDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
