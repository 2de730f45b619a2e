/*
 * Click handler that cancels the exact Dialog it was built with rather than reading a
 * CommonDialogs field, so later dialogs stored in that field are unaffected.
 */
package com.evsavel.starpoker.commonview;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final CommonDialogs owner;
    final Dialog dialog;

    DialogDismissListener(CommonDialogs dialogs, Dialog dialog) {
        this.owner = dialogs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
