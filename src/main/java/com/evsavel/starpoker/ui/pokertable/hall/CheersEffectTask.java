/*
 * Runnable that plays the cheers sound effect on the controller it reaches through the
 * win-animation task it was built from.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import app.util2.SoundPlayer;

class CheersEffectTask implements Runnable {
    final HallGameController.WinAnimationTask task;

    CheersEffectTask(HallGameController.WinAnimationTask t) {
        this.task = t;
    }

    @Override
    public void run() {
        task.controller.volumeBar.play(SoundPlayer.SoundEffect.Cheers);
    }
}
