/*
 * Handles both buttons of the dismiss confirmation built in TableSettingsListener.onDismissed.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

class ExitDialogClickListener implements View.OnClickListener {

    final TableSettingsListener settingsListener;

    final CommonDialogs dialog;

    ExitDialogClickListener(TableSettingsListener settingsListener, CommonDialogs dialog) {
        this.settingsListener = settingsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on either button. Only the yes button continues to refreshTable,
        // reached through the settings listener's table.
        dialog.confirmDialog.cancel();
        if (v.getId() == dialog.yesButton.getId()) {
            settingsListener.table.refreshTable();
        }
    }
}
