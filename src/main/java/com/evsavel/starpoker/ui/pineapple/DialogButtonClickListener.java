/*
 * Handles the buttons of a normal dialog: any click dismisses it, yes opens the shop, and any
 * other button clears pendingSeat to -1 so the chosen seat is dropped.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

class DialogButtonClickListener implements View.OnClickListener {
    final PineappleLogicController controller;
    final CommonDialogs dialog;

    DialogButtonClickListener(PineappleLogicController controller, CommonDialogs dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.normalDialog.dismiss();
        if (v.getId() == dialog.yesButton.getId())
            controller.goToShop();
        else
            controller.pendingSeat = -1;
    }
}
