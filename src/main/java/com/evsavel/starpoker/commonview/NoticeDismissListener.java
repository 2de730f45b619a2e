/*
 * Button handler for the String overload of showNoTitleOneButtonDialog; it cancels the owner's
 * noticeDialog as it stands when clicked.
 */
package com.evsavel.starpoker.commonview;

import android.view.View;

class NoticeDismissListener implements View.OnClickListener {

    final CommonDialogs owner;

    NoticeDismissListener(CommonDialogs dialogs) {
        this.owner = dialogs;
    }

    @Override
    public void onClick(View v) {
        owner.noticeDialog.cancel();
    }

}
