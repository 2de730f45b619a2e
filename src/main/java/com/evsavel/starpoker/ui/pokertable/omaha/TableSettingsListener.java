/*
 * Handles the owner settings panel: buy-in limits, the take-in switch, pause, dismiss and delay.
 * Each either calls OmahaGameLogic or the game client and reports an event name through
 * BaseActivity.imConnect. Dismissing goes through a yes/no dialog whose yes button ends in
 * table.refreshTable.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.SettingsPanel;

class TableSettingsListener implements SettingsPanel.OwnerOptionCallback {

    final OmahaGameLogic table;

    TableSettingsListener(OmahaGameLogic activity) {
        this.table = activity;
    }

    @Override
    public void onClose() {
        // nothing todo here
    }

    @Override
    public void onBuyInSet(int buyInMin, int buyInMax) {
        // Settings are applied before the events are reported. Example: buyInMin 100 and buyInMax
        // 400 report setting_bring_low_control_100 and setting_bring_chip_control_400.
        OmahaGameLogic.applySettings(table, buyInMin, buyInMax);
        BaseActivity.imConnect("setting_bring_low_control_" + String.valueOf(buyInMin));
        BaseActivity.imConnect("setting_bring_chip_control_" + String.valueOf(buyInMax));
    }

    @Override
    public void onControlToggled(boolean isOn) {
        // The click event is reported before the take-in state changes.
        BaseActivity.imConnect("table_take_in_switch_click");
        OmahaGameLogic.setTakeIn(table, isOn);
    }

    @Override
    public void onPauseToggled(boolean isOn) {
        // Sends the sit-out request with the new state, then reports the click.
        table.gameClient.sendSitOut(isOn);
        BaseActivity.imConnect("table_pause_game_click");
    }

    @Override
    public void onDismissed() {
        CommonDialogs exitConfirm = new CommonDialogs();
        exitConfirm.showYesNoInGameDialog(table.activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
        // One listener handles both buttons, and it is given the dialog so it can close that
        // instance and compare ids against its yes button.
        ExitDialogClickListener exitListener = new ExitDialogClickListener(this, exitConfirm);
        exitConfirm.yesButton.setOnClickListener(exitListener);
        exitConfirm.cancelButton.setOnClickListener(exitListener);
    }

    @Override
    public void onDelaySet(int delaySeconds) {
        // The delay value is sent to the server as given, with no range check here.
        table.gameClient.sendDelay(delaySeconds);
    }
}
