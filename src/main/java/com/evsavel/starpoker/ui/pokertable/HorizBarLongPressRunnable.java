/*
 * Marks a ChipsRaiseHorizBar as pressed and redraws it; while pressed, touch moves set the bar's
 * progress.
 */
package com.evsavel.starpoker.ui.pokertable;

class HorizBarLongPressRunnable implements Runnable {
    final ChipsRaiseHorizBar bar;

    HorizBarLongPressRunnable(ChipsRaiseHorizBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.pressed = true;
        bar.invalidate();
    }
}
