package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

/**
 * Answers the confirm dialog built in SettingsListener.onDismissed. Any click cancels it, and only
 * the yes button asks the table, through the parent listener, to requestSitDown.
 */
class SettingsDialogClickListener implements View.OnClickListener {
    final SettingsListener parent;
    final CommonDialogs dialog;

    SettingsDialogClickListener(SettingsListener parent, CommonDialogs dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.confirmDialog.cancel();
        if(view.getId() == this.dialog.yesButton.getId()) {
            this.parent.table.requestSitDown();
        }

    }
}
