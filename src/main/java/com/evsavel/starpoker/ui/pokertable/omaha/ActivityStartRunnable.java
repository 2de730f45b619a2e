/*
 * Hides the system UI of the given OmahaGameActivity when run.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

class ActivityStartRunnable implements Runnable {

    final OmahaGameActivity activity;

    ActivityStartRunnable(OmahaGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideSystemUi();
    }
}
