package com.evsavel.starpoker.ui.pokertable;

import app.util2.SoundPlayer;

class CheersRunnable implements Runnable {
    final TableController.WinAnimationTask owner;

    CheersRunnable(TableController.WinAnimationTask task) {
        owner = task;
    }

    @Override
    public void run() {
        // Plays a sound only. No view changes in this runnable.
        owner.outer.soundPlayer.play(SoundPlayer.SoundEffect.Cheers);
    }
}
