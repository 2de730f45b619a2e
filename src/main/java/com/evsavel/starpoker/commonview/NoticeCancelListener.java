/*
 * Button handler for showDismissableNoTitleDialog; it cancels whichever dialog the owner's
 * noticeDialog field holds at click time.
 */
package com.evsavel.starpoker.commonview;

import android.view.View;

class NoticeCancelListener implements View.OnClickListener {

    final CommonDialogs owner;

    NoticeCancelListener(CommonDialogs dialogs) {
        this.owner = dialogs;
    }

    @Override
    public void onClick(View v) {
        owner.noticeDialog.cancel();
    }

}
