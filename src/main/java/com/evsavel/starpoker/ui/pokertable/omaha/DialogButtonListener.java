/*
 * Handles the buttons of a common dialog: the dialog is dismissed first, then yes opens the store
 * and any other button resets pendingSeat to -1, so no seat request stays pending.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;

class DialogButtonListener implements View.OnClickListener {
    final OmahaGameLogic logic;
    final CommonDialogs dialog;

    DialogButtonListener(OmahaGameLogic gameLogic, CommonDialogs commonDialog) {
        logic = gameLogic;
        dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.normalDialog.dismiss();
        if (v.getId() == dialog.yesButton.getId()) {
            logic.gotoStore();
        } else {
            logic.pendingSeat = -1;
        }
    }
}
