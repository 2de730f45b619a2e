/*
 * Handles the raise bar for the control layer. Confirm raises to the bar's current progress, and
 * cancel hides the raise layer and shows the raise text again. Drag and progress events are
 * ignored.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

class ControlLayerChipsListener implements ChipsRaiseHorizBar.SeekBarListener {
    final ControlLayer layer;

    ControlLayerChipsListener(ControlLayer layer) {
        this.layer = layer;
    }

    /**
     * Nothing to do per step; only the value at confirm time is used.
     */
    @Override
    public void onProgressChanged(ChipsRaiseHorizBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(ChipsRaiseHorizBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(ChipsRaiseHorizBar seekBar) {
    }

    @Override
    public void onConfirm() {
        // Raises to the amount the bar shows at confirm time.
        this.layer.raiseTo(this.layer.raiseBar.getProgress());
    }

    @Override
    public void onCancel() {
        this.layer.setRaiseLayerVisible(false);
        this.layer.raiseText.setVisibility(View.VISIBLE);
    }
}
