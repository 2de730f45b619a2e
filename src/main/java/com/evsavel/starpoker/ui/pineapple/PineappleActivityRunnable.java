/*
 * Runnable that calls applyImmersiveMode on the stored game activity each time it runs.
 */
package com.evsavel.starpoker.ui.pineapple;

/**
 * Runnable that reapplies the immersive mode.
 */
class PineappleActivityRunnable implements Runnable {

    final PineappleGameActivity activity;

    PineappleActivityRunnable(PineappleGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applyImmersiveMode();
    }
}
