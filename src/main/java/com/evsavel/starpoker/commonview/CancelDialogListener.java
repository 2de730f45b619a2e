/*
 * Click handler for the Cancel button of the exit confirmation; it cancels whichever dialog the
 * owner's confirmDialog field holds at click time.
 */
package com.evsavel.starpoker.commonview;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final CommonDialogs owner;

    CancelDialogListener(CommonDialogs dialogs) {
        this.owner = dialogs;
    }

    @Override
    public void onClick(View v) {
        owner.confirmDialog.cancel();
    }

}
