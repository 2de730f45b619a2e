/*
 * Logs, then refreshes the game logic's menu so entries such as keep seat reflect the current
 * state.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.util.Log;

class KeepSeatRunnable implements Runnable {
    final OmahaGameLogic logic;

    KeepSeatRunnable(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void run() {
        Log.i("OmahaGameLogic", "runnable for enable keep seat.");
        logic.refreshMenu();
    }
}
