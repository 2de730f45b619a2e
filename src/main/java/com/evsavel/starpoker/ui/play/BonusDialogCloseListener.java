/*
 * Dismisses the dialog it was constructed with when the close view is clicked, leaving the owning
 * activity open.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Dialog;
import android.view.View;

/**
 * Close button of the MTT bonus-table dialog.
 */
class BonusDialogCloseListener implements View.OnClickListener {
    final CreateGroupPendingMttActivity activity;
    final Dialog dialog;

    BonusDialogCloseListener(CreateGroupPendingMttActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
