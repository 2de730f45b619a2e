/*
 * Click handler for the logout notice button; it cancels whichever dialog the owner's noticeDialog
 * field holds when clicked.
 */
package com.evsavel.starpoker.commonview;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {

    final CommonDialogs owner;

    ConfirmCancelListener(CommonDialogs dialogs) {
        this.owner = dialogs;
    }

    @Override
    public void onClick(View v) {
        owner.noticeDialog.cancel();
    }

}
