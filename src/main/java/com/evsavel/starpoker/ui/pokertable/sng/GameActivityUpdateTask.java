/*
 * Runnable that reapplies the activity's immersive mode when it runs, so the call can be posted to
 * a handler.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class GameActivityUpdateTask implements Runnable {
    final SngGameActivity activity;

    GameActivityUpdateTask(SngGameActivity sngGameActivity) {
        this.activity = sngGameActivity;
    }

    public void run() {
        activity.applyImmersiveMode();
    }
}
