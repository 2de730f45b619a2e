/*
 * Re-applies the activity's immersive full-screen flags, reaching the activity through the
 * visibility listener that posted this runnable.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

class HideUiRunnable implements Runnable {
    final SystemUiVisibilityListener activity;

    HideUiRunnable(SystemUiVisibilityListener hideUiVisibilityListener) {
        activity = hideUiVisibilityListener;
    }

    @Override
    public void run() {
        activity.activity.hideSystemUi();
    }
}
