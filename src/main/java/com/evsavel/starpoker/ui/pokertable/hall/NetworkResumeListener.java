/*
 * Connectivity callback. When the network comes back, it logs the event and has the controller
 * show the player seat states again; losing the network triggers nothing here.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.util.Log;

import com.melsaro.net.NetworkChangeReceiver;

class NetworkResumeListener implements NetworkChangeReceiver.ConnectivityListener {

    final HallGameController controller;

    NetworkResumeListener(HallGameController c) {
        controller = c;
    }

    @Override
    public void onNetworkAvailable() {
        Log.d("HallGameLogicController", "Network resumed, reconnecting!");
        controller.showPlayerSeatStates();
    }

    @Override
    public void onNetworkUnavailable() {
    }
}
