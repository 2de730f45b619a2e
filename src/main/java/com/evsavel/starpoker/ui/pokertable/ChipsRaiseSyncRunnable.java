package com.evsavel.starpoker.ui.pokertable;

class ChipsRaiseSyncRunnable implements Runnable {
    final ChipsRaiseHorizBarWrapper wrapper;

    ChipsRaiseSyncRunnable(ChipsRaiseHorizBarWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        // Refreshes the tip from the bar's current position; updateTipText applies
        // translateProgress itself.
        this.wrapper.updateTipText(this.wrapper.seekBar.getProgress());
    }
}
