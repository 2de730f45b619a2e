/*
 * Handles clicks on the controller's shared yes/no confirm dialog. The dialog closes on any click,
 * and a yes click leads on to the leave-room dialog.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final HallGameController controller;

    DialogConfirmListener(HallGameController hallgamelogiccontroller) {
        super();
        controller = hallgamelogiccontroller;
    }

    @Override
    public void onClick(View view) {
        controller.commonDialogs.confirmDialog.cancel();
        // Compares against the yes button's own id, so the check follows whatever id the shared
        // dialog uses.
        if (view.getId() == controller.commonDialogs.yesButton.getId()) {
            controller.showOutRoomDialog();
        }
    }
}
