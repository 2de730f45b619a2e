/*
 * Runnable that the system UI listener posts with a one-second delay to hide the system bars
 * again.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

class DelayedRefreshTask implements Runnable {

    final HallSystemUiListener listener;

    DelayedRefreshTask(HallSystemUiListener l) {
        this.listener = l;
    }

    @Override
    public void run() {
        listener.activity.hideSystemUi();
    }
}
