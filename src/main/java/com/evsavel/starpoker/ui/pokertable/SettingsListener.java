package com.evsavel.starpoker.ui.pokertable;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.base.BaseActivity;

/**
 * Applies owner setting changes to the table and its network sender, and logs several of them
 * through BaseActivity.imConnect.
 */
class SettingsListener implements SettingsPanel.OwnerOptionCallback {
    final TableController table;

    SettingsListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onBuyInSet(int lowControl, int chipControl) {
        // The settings are applied before logging. Each value ends its event name, so a lowControl
        // of 3 logs setting_bring_low_control_3.
        this.table.updateTakeInSettings(lowControl, chipControl);
        BaseActivity.imConnect("setting_bring_low_control_" + String.valueOf(lowControl));
        BaseActivity.imConnect("setting_bring_chip_control_" + String.valueOf(chipControl));
    }

    @Override
    public void onControlToggled(boolean enabled) {
        // The click is logged before the switch is applied.
        BaseActivity.imConnect("table_take_in_switch_click");
        this.table.setTakeInControl(enabled);
    }

    @Override
    public void onPauseToggled(boolean paused) {
        this.table.tableNetSender.sendSitOut(paused);
        BaseActivity.imConnect("table_pause_game_click");
    }

    @Override
    public void onDismissed() {
        // No request goes out here. A yes/no dialog asks first, and only its yes button leads to
        // requestSitDown through SettingsDialogClickListener.
        CommonDialogs dialog = new CommonDialogs();
        dialog.showYesNoInGameDialog(this.table.activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
        SettingsDialogClickListener listener = new SettingsDialogClickListener(this, dialog);
        dialog.yesButton.setOnClickListener(listener);
        dialog.cancelButton.setOnClickListener(listener);
    }

    @Override
    public void onDelaySet(int delay) {
        // The delay value goes to the sender unchanged.
        this.table.tableNetSender.sendDelay(delay);
    }
}
