/*
 * Runnable that plays the cheers sound effect through the owning table controller's sound player.
 */
package com.evsavel.starpoker.ui.pokertable;

import app.util2.SoundPlayer;

class CheersRunnable implements Runnable {
    final TableController owner;

    CheersRunnable(TableController table) {
        owner = table;
    }

    @Override
    public void run() {
        owner.soundPlayer.play(SoundPlayer.SoundEffect.Cheers);
    }
}
