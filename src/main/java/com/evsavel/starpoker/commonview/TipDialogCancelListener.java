/*
 * Button handler for the String overload of showOneButtonDialog; it cancels whatever the owner's
 * tipDialog field holds when clicked.
 */
package com.evsavel.starpoker.commonview;

import android.view.View;

class TipDialogCancelListener implements View.OnClickListener {

    final CommonDialogs owner;

    TipDialogCancelListener(CommonDialogs dialogs) {
        this.owner = dialogs;
    }

    @Override
    public void onClick(View v) {
        owner.tipDialog.cancel();
    }

}
