/*
 * Negative button of the add-member dialog; it only dismisses the dialog and leaves the activity
 * open.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

class AddMemberCancelListener implements DialogInterface.OnClickListener {
    final ClubAddMemberActivity activity;
    AddMemberCancelListener(ClubAddMemberActivity a) {
        activity = a;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
