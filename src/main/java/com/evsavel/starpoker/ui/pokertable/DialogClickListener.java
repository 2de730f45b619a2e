package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

/**
 * Handles both buttons of a CommonDialogs dialog: the yes button opens the store, and any other
 * clicked view resets pendingTakeInSeat to -1. The dialog is dismissed first in both cases.
 */
class DialogClickListener implements View.OnClickListener {
    final TableController table;
    final CommonDialogs dialog;

    DialogClickListener(TableController table, CommonDialogs dialog) {
        this.table = table;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.normalDialog.dismiss();
        if(view.getId() == this.dialog.yesButton.getId()) {
            this.table.gotoStore();
        } else {
            this.table.pendingTakeInSeat = -1;
        }

    }
}
