/*
 * Handles the exit dialog's buttons. Any button closes the dialog, and only the yes button,
 * matched by view id, asks the controller to leave the room.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.view.View;

class DialogButtonListener implements View.OnClickListener {
    final MttGameLogicController owner;

    DialogButtonListener(MttGameLogicController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Cancelling runs first, so the dialog also closes for the other button.
        owner.exitDialogHolder.confirmDialog.cancel();
        if (view.getId() == owner.exitDialogHolder.yesButton.getId()) {
            owner.requestLeaveRoom();
        }
    }
}
