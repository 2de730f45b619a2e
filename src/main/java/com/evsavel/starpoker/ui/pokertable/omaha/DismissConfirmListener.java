/*
 * Handles clicks on table.moreBetDialog: the dialog is closed first, and only a view with id
 * R.id.confirm goes on to gotoStore.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.view.View;

import com.evsavel.starpoker.R;

class DismissConfirmListener implements View.OnClickListener {

    final OmahaGameLogic table;

    DismissConfirmListener(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void onClick(View v) {
        table.moreBetDialog.cancel();
        if (v.getId() == R.id.confirm) {
            table.gotoStore();
        }
    }
}
