/*
 * Runnable that, when run, switches the held GameActivity to fullscreen through its setFullscreen
 * method.
 */
package com.evsavel.starpoker.ui.pokertable;

class ActivityActionRunnable implements Runnable {
    final GameActivity activity;

    ActivityActionRunnable(GameActivity outer) {
        activity = outer;
    }
    @Override
    public void run() {
        activity.setFullscreen();
    }
}
