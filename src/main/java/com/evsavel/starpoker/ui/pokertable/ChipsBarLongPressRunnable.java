/*
 * Puts a ChipsRaiseBar into confirming mode and redraws it; in that mode, touch moves drag its
 * progress.
 */
package com.evsavel.starpoker.ui.pokertable;

class ChipsBarLongPressRunnable implements Runnable {
    final ChipsRaiseBar bar;

    ChipsBarLongPressRunnable(ChipsRaiseBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.confirming = true;
        bar.invalidate();
    }
}
