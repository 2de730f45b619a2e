/*
 * Cancels the dialog it was built with whenever a view it listens to is clicked.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.app.Dialog;
import android.view.View;

import com.evsavel.starpoker.R;

class DialogCancelListener implements View.OnClickListener {

    final OmahaGameLogic table;
    /**
     * The dialog is passed in rather than read from the table, so this listener closes exactly the
     * instance it was attached to.
     */
    final Dialog dialog;

    DialogCancelListener(OmahaGameLogic table, Dialog dialog) {
        this.table = table;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (v.getId() == R.id.confirm) {
        }
    }
}
