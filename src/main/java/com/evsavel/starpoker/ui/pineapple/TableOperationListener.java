/*
 * Passes the owner's settings-panel choices to the controller: buy-in limits go to
 * sendSeatRequest, and auto-rebuy, sit-out and delay values go straight to the game client.
 * Dismissing the room first shows a yes/no dialog whose buttons share one
 * ConfirmDismissClickListener, which sends the request only on yes; closing the panel does
 * nothing.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.pokertable.SettingsPanel;

class TableOperationListener implements SettingsPanel.OwnerOptionCallback {
    final PineappleLogicController controller;

    TableOperationListener(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onBuyInSet(int minBuyIn, int maxBuyIn) {
        controller.sendSeatRequest(minBuyIn, maxBuyIn);
    }

    @Override
    public void onControlToggled(boolean enabled) {
        controller.gameClient.sendAutoRebuy(enabled);
    }

    @Override
    public void onPauseToggled(boolean paused) {
        controller.gameClient.sendSitOut(paused);
    }

    @Override
    public void onDismissed() {
        // A new dialog object is made for each dismiss request, so each confirmation has its own
        // button fields.
        CommonDialogs yesNoDialog = new CommonDialogs();
        yesNoDialog.showYesNoInGameDialog(controller.activity,
                R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
        ConfirmDismissClickListener clickListener = new ConfirmDismissClickListener(this, yesNoDialog);
        yesNoDialog.yesButton.setOnClickListener(clickListener);
        yesNoDialog.cancelButton.setOnClickListener(clickListener);
    }

    @Override
    public void onDelaySet(int delayNum) {
        controller.gameClient.sendDelay(delayNum);
    }
}
