package com.evsavel.starpoker.ui.pokertable;

/**
 * Sets the insurance raise bar's touched flag and requests a redraw; with it set, move events drag
 * the thumb.
 */
class InsuranceBarEnableRunnable implements Runnable {
    final InsuranceRaiseBar bar;

    InsuranceBarEnableRunnable(InsuranceRaiseBar raiseBar) {
        bar = raiseBar;
    }

    @Override
    public void run() {
        bar.touched = true;
        bar.invalidate();
    }
}
