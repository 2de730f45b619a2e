/*
 * Reacts to connectivity changes. When the network comes back, it logs the event and makes the
 * controller reload the room. Losing the network triggers nothing here.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.util.Log;

import com.melsaro.net.NetworkChangeReceiver;

class NetworkResumeListener implements NetworkChangeReceiver.ConnectivityListener {
	final MttGameLogicController controller;

	NetworkResumeListener(MttGameLogicController controller) {
		this.controller = controller;
	}

	@Override
	public void onNetworkAvailable() {
		Log.d("MttGameLogicController", "Network resumed, reconnecting!");
		controller.reloadRoom();
	}

	@Override
	public void onNetworkUnavailable() {
	}
}
