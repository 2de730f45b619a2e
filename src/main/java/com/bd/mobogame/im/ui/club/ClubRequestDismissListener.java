/*
 * Dialog button handler whose only effect is to dismiss the dialog; it does not touch the activity
 * or its list.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class ClubRequestDismissListener implements DialogInterface.OnClickListener {

    final ClubRequestActivity activity;

    ClubRequestDismissListener(ClubRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
