/*
 * Calls loadAll on the game logic's sound player when run.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

class ShowAnteRunnable implements Runnable {
    final OmahaGameLogic logic;

    ShowAnteRunnable(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void run() {
        logic.soundPlayer.loadAll();
    }
}
