/*
 * Connectivity listener that logs and re-enters the controller's room when the network comes back;
 * losing the network triggers nothing here.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.util.Log;

import com.melsaro.net.NetworkChangeReceiver;

class NetworkReconnectListener implements NetworkChangeReceiver.ConnectivityListener {
    final PineappleLogicController controller;

    NetworkReconnectListener(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void onNetworkAvailable() {
        Log.d("PaLogicController", "Network resumed, reconnecting!");
        controller.reenterRoom();
    }

    @Override
    public void onNetworkUnavailable() {

    }
}
