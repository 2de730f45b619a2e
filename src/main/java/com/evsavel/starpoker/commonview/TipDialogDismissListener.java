/*
 * Button handler for the resource-id overload of showOneButtonDialog; it cancels whichever dialog
 * the owner's tipDialog field holds at click time.
 */
package com.evsavel.starpoker.commonview;

import android.view.View;

class TipDialogDismissListener implements View.OnClickListener {

    final CommonDialogs owner;

    TipDialogDismissListener(CommonDialogs dialogs) {
        this.owner = dialogs;
    }

    @Override
    public void onClick(View v) {
        owner.tipDialog.cancel();
    }

}
