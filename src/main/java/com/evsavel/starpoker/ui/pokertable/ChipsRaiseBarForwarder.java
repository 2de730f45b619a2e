/*
 * Relays events from a ChipsRaiseHorizBar to the listener held by a ChipsRaiseHorizBarWrapper. It
 * reads the wrapper's fields on every call, so a new listener or translator takes effect at once.
 * A progress change first refreshes the wrapper's tip from the raw bar value. Only then is the
 * value mapped through the optional position translator for the outside listener. All other events
 * pass through unchanged.
 */
package com.evsavel.starpoker.ui.pokertable;

class ChipsRaiseBarForwarder implements ChipsRaiseHorizBar.SeekBarListener {
    final ChipsRaiseHorizBarWrapper wrapper;

    ChipsRaiseBarForwarder(ChipsRaiseHorizBarWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onProgressChanged(ChipsRaiseHorizBar seekBar, int progress, boolean fromUser) {
        // The tip gets the raw bar progress, before any translation below.
        this.wrapper.updateTipText(progress);
        if (this.wrapper.posTranslator != null) {
            progress = this.wrapper.posTranslator.toDisplayProgress(progress, this.wrapper.seekBar.getMax());
        }
        // With no listener set, the event is dropped.
        if (this.wrapper.seekBarListener != null) {
            this.wrapper.seekBarListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(ChipsRaiseHorizBar seekBar) {
        if (this.wrapper.seekBarListener != null) {
            this.wrapper.seekBarListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(ChipsRaiseHorizBar seekBar) {
        if (this.wrapper.seekBarListener != null) {
            this.wrapper.seekBarListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void onConfirm() {
        if (this.wrapper.seekBarListener != null) {
            this.wrapper.seekBarListener.onConfirm();
        }
    }

    @Override
    public void onCancel() {
        if (this.wrapper.seekBarListener != null) {
            this.wrapper.seekBarListener.onCancel();
        }
    }
}
