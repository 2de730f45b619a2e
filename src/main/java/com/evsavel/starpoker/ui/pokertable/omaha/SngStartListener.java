/*
 * Forwards an Sng notification to the game logic's handler as message 99, with handleId and
 * matchState as its arguments and matchName as its object.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.util.Log;

import app.notify.SngNotifier;

class SngStartListener implements SngNotifier.SngListener {
    final OmahaGameLogic logic;

    SngStartListener(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void onSngEvent(int handleId, String matchName, int matchState) {
        Log.d("OmahaGameLogic", "sng start notify!");
        logic.messageHandler.obtainMessage(99, handleId, matchState, matchName).sendToTarget();
    }
}
