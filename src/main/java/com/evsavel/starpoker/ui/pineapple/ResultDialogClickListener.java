/*
 * Handles the exit confirmation dialog: any button cancels it, and only yes makes the controller
 * exit the room.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.view.View;

class ResultDialogClickListener implements View.OnClickListener {
    final PineappleLogicController controller;

    ResultDialogClickListener(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.exitDialog.confirmDialog.cancel();
        if (v.getId() == controller.exitDialog.yesButton.getId())
            controller.exitRoom();
    }
}
