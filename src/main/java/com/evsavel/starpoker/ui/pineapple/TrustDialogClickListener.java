/*
 * Handles the trust dialog's buttons for one seat. The dialog is always dismissed first, and then
 * the button's id picks the action.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.view.View;

import com.evsavel.starpoker.R;

/**
 * Click handler for trust dialog buttons that confirms trust
 * or triggers take-in processing.
 */
class TrustDialogClickListener implements View.OnClickListener {

    final PineappleLogicController layer;
    final int seat;
    final int choice;

    TrustDialogClickListener(PineappleLogicController layer, int seat, int choice) {
        this.layer = layer;
        this.seat = seat;
        this.choice = choice;
    }

    @Override
    public void onClick(View view) {
        layer.textDialog.normalDialog.dismiss();
        if (view.getId() == R.id.trust_confirm) {
            // The seat is recorded before posting result 1, so the handler of that result can read
            // keepSeatIndex.
            layer.keepSeatIndex = seat;
            layer.postActionResult(1);
        } else if (view.getId() == R.id.trust_ok) {
            // trust_ok sits down only when choice is 0; any other choice, or another button, only
            // closes the dialog.
            if (choice == 0) {
                layer.trySitDown(seat, true);
            }
        }
    }
}
