/*
 * Click handler that cancels the dialog it was built with, whichever view was clicked.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.app.Dialog;
import android.view.View;

import com.evsavel.starpoker.R;

class DialogCancelListener implements View.OnClickListener {
    final Dialog dialog;
    final HallGameController controller;

    DialogCancelListener(HallGameController hallgamelogiccontroller, Dialog dialog1) {
        super();
        controller = hallgamelogiccontroller;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        // Cancelling comes first and does not depend on the view id, so confirm and every other
        // button close the dialog.
        dialog.cancel();
        if (view.getId() == R.id.confirm) {
        }
    }
}
