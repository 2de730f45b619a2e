/*
 * Plays the cheers sound effect through the sound player of the game logic reached via the owning
 * WinAntesTask.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import app.util2.SoundPlayer;

class CheersRunnable implements Runnable {
    final OmahaGameLogic.WinAntesTask parent;

    CheersRunnable(OmahaGameLogic.WinAntesTask winAntesTask) {
        parent = winAntesTask;
    }

    @Override
    public void run() {
        parent.logic.soundPlayer.play(SoundPlayer.SoundEffect.Cheers);
    }
}
