/*
 * Reacts to connectivity changes: when the network comes back it logs and asks the game logic to
 * refresh the seats, while losing the network does nothing here.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.util.Log;

import com.melsaro.net.NetworkChangeReceiver;

class NetworkResumeListener implements NetworkChangeReceiver.ConnectivityListener {
    final OmahaGameLogic logic;

    NetworkResumeListener(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void onNetworkUnavailable() {
    }

    @Override
    public void onNetworkAvailable() {
        Log.d("OmahaGameLogic", "Network resumed, reconnecting!");
        logic.refreshSeats();
    }
}
