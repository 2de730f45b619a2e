/*
 * Handles both buttons of a yes/no dialog. It dismisses the dialog first; then the yes button
 * opens the store and any other button resets the pending buy-in seat.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

class DialogButtonClickListener implements View.OnClickListener {

    final HallGameController controller;
    final CommonDialogs dialog;

    DialogButtonClickListener(HallGameController ctrl, CommonDialogs dlg) {
        this.controller = ctrl;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.normalDialog.dismiss();
        if (v.getId() == dialog.yesButton.getId()) {
            controller.gotoStore();
        } else {
            // Sets -1 so that no buy-in seat stays pending after the dialog is declined.
            controller.pendingBuyInSeat = -1;
        }
    }
}
