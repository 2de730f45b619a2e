/*
 * Reacts to every rate-bar change, from the user or from code. It refreshes the notice and cost
 * texts, then sends the rate, with minBet re-added, and the selected outs to the model.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import android.widget.SeekBar;

class PanelSeekListener implements SeekBar.OnSeekBarChangeListener {

    final InsurancePanel panel;

    PanelSeekListener(InsurancePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        panel.updateNotice();
        panel.updateCountText();

        panel.model.setSelection(panel.getRaiseAmount(),
                panel.toIntArray(panel.selectedOuts));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
