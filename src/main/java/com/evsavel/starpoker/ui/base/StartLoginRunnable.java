/*
 * Runnable that starts MainActivity's login flow, so the flow can be posted or scheduled.
 */
package com.evsavel.starpoker.ui.base;

class StartLoginRunnable implements Runnable {
    final MainActivity activity;

    StartLoginRunnable(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLoginFlow();
    }
}
