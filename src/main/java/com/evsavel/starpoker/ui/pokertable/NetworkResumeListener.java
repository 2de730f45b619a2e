/*
 * Connectivity listener for the table: losing the network does nothing, and when the network comes
 * back it logs and reloads the room info through the controller.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.util.Log;

import com.melsaro.net.NetworkChangeReceiver;

class NetworkResumeListener implements NetworkChangeReceiver.ConnectivityListener {
    final TableController controller;

    NetworkResumeListener(TableController tableController) {
        controller = tableController;
    }

    @Override
    public void onNetworkUnavailable() {
    }

    @Override
    public void onNetworkAvailable() {
        Log.d("GameLogicController", "Network resumed, reconnecting!");
        controller.loadRoomInfo();
    }
}
