/*
 * Listener set on both buttons of a yes/no dialog raised from the table settings. It closes that
 * dialog and, for yes alone, tells the controller that the trust wait has finished.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

class DismissDialogListener implements View.OnClickListener {
    final CommonDialogs dialog;
    final TableSettingsCallback owner;

    DismissDialogListener(TableSettingsCallback tablesettingscallback, CommonDialogs commondialogs) {
        super();
        owner = tablesettingscallback;
        dialog = commondialogs;
    }

    @Override
    public void onClick(View view) {
        dialog.confirmDialog.cancel();
        if (view.getId() == dialog.yesButton.getId()) {
            // Reaches the controller through the owning settings callback's field rather than a
            // reference of its own.
            owner.controller.onTrustWaitFinished();
        }
    }
}
