/*
 * Runnable that switches the GameActivity reached through owner.activity to fullscreen when run.
 */
package com.evsavel.starpoker.ui.pokertable;

class TaskRunnable implements Runnable {
    final GameActivitySystemUiListener owner;

    TaskRunnable(GameActivitySystemUiListener outer) {
        owner = outer;
    }
    @Override
    public void run() {
        owner.activity.setFullscreen();
    }
}
