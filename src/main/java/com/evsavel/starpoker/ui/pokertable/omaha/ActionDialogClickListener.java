/*
 * Handles clicks on the leave-room confirmation dialog held in table.outRoomDialog, closing it and
 * leaving the room only when the yes button was pressed.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.view.View;

class ActionDialogClickListener implements View.OnClickListener {

    final OmahaGameLogic table;

    ActionDialogClickListener(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before the id check, so any click on either button closes it.
        table.outRoomDialog.confirmDialog.cancel();
        if (v.getId() == table.outRoomDialog.yesButton.getId()) {
            table.leaveRoom();
        }
    }
}
