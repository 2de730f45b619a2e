package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

/**
 * Handles the out-room confirm dialog: any click cancels it, and only its yes button goes on to
 * onTableLeave.
 */
class DialogOkClickListener implements View.OnClickListener {
    final TableController table;

    DialogOkClickListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        this.table.outRoomDialog.confirmDialog.cancel();
        if(view.getId() == this.table.outRoomDialog.yesButton.getId()) {
            this.table.onTableLeave();
        }

    }
}
