package com.evsavel.starpoker.ui.pokertable;

import android.app.Dialog;
import android.view.View;

import com.evsavel.starpoker.R;

/**
 * Cancels the dialog given at construction when any view it is attached to is clicked. The dialog
 * is closed before the clicked id is checked.
 */
class DialogCancelListener implements View.OnClickListener {
    final TableController table;
    final Dialog dialog;

    DialogCancelListener(TableController table, Dialog dialog) {
        this.table = table;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        if(view.getId() == R.id.confirm) {
            ;
        }

    }
}
