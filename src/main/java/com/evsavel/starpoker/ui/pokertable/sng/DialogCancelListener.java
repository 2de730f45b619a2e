/*
 * Click handler shared by a dialog's buttons: whichever view is clicked, the dialog passed in at
 * construction is cancelled.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.app.Dialog;
import android.view.View;

import com.evsavel.starpoker.R;

class DialogCancelListener implements View.OnClickListener {
    final SngGameLogicController owner;
    final Dialog dialog;

    DialogCancelListener(SngGameLogicController controller, Dialog shownDialog) {
        owner = controller;
        dialog = shownDialog;
    }

    public void onClick(View view) {
        this.dialog.cancel();
        if (view.getId() == R.id.confirm)
            ;
    }
}
