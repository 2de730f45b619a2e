/*
 * Connects the table settings panel to the hall controller. Buy-in limits, the take-in switch,
 * pause, delay and dismiss each go to the controller or its net client. The buy-in, switch and
 * pause actions also log an event string through imConnect, and closing does nothing.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.SettingsPanel;

class TableSettingsCallback implements SettingsPanel.SettingsCallback {
    final HallGameController controller;

    TableSettingsCallback(HallGameController hallgamelogiccontroller) {
        super();
        controller = hallgamelogiccontroller;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onBuyInSet(int i, int j) {
        // The controller is updated before the two events are logged. Each event name carries its
        // value, e.g. i=2 logs setting_bring_low_control_2.
        controller.adjustChips(i, j);
        BaseActivity.imConnect((new StringBuilder())
                .append("setting_bring_low_control_").append(String.valueOf(i)).toString());
        BaseActivity.imConnect((new StringBuilder())
                .append("setting_bring_chip_control_").append(String.valueOf(j)).toString());
    }

    @Override
    public void onControlToggled(boolean flag) {
        BaseActivity.imConnect("table_take_in_switch_click");
        controller.sendReadyFlag(flag);
    }

    @Override
    public void onPauseToggled(boolean flag) {
        controller.netClient.setPaused(flag);
        BaseActivity.imConnect("table_pause_game_click");
    }

    @Override
    public void onDismissed() {
        // A new dialog is built per request. One listener serves both of its buttons, and only a
        // yes click reaches the controller.
        CommonDialogs commondialogs = new CommonDialogs();
        commondialogs.showYesNoInGameDialog(controller.activity, R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
        DismissDialogListener dismissdialoglistener = new DismissDialogListener(this, commondialogs);
        commondialogs.yesButton.setOnClickListener(dismissdialoglistener);
        commondialogs.cancelButton.setOnClickListener(dismissdialoglistener);
    }

    @Override
    public void onDelaySet(int i) {
        controller.netClient.setDelay(i);
    }
}
