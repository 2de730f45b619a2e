/*
 * Handles the raise keypad: cancel refreshes the action buttons, and submit checks the amount
 * against a minimum before raising.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.widget.Toast;

import com.evsavel.starpoker.R;

class ControlLayerRaiseCallback implements RaiseKeypad.RaiseKeypadListener {
    final ControlLayer layer;

    ControlLayerRaiseCallback(ControlLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onCancel() {
        this.layer.refreshActionButtons();
    }

    @Override
    public void onSubmit(int raiseTo) {
        // Without a table game or an activity, the submit is dropped silently.
        if (this.layer.tableGame != null && this.layer.getActivity() != null) {
            // The minimum is call amount plus last raise size, capped at max chips. For example,
            // call 100, raise 50 and max 120 give 120, so 110 is refused with a toast and 130 goes
            // through.
            int minRaise = Math.min(this.layer.tableGame.getCallAmount() + this.layer.tableGame.getLastRaiseSize(), this.layer.tableGame.getMaxChips());
            if (raiseTo < minRaise) {
                String toastText = String.format("%s %d", new Object[]{this.layer.getActivity().getResources().getString(R.string.accurate_raise_tip), Integer.valueOf(minRaise)});
                Toast.makeText(this.layer.getActivity(), toastText, Toast.LENGTH_LONG).show();
                return;
            }
            this.layer.raiseTo(raiseTo);
        }
    }
}
