/*
 * Runnable the activity posts after its window gains focus; it reapplies the immersive full-screen
 * flags.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

class DeferredLayoutTask implements Runnable {

    final HallGameActivity activity;

    DeferredLayoutTask(HallGameActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        activity.hideSystemUi();
    }
}
