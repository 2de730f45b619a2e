/*
 * Asks the controller to reconnect when the network comes back. A lost network is ignored here, so
 * reconnecting waits until the next available event.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.util.Log;

import com.melsaro.net.NetworkChangeReceiver;

class NetworkResumeListener implements NetworkChangeReceiver.ConnectivityListener
{
	final SngGameLogicController controller;

	NetworkResumeListener(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onNetworkAvailable()
	{
		Log.d("SngGameLogicController", "Network resumed, reconnecting!");
		controller.requestReconnect();
	}

	@Override
	public void onNetworkUnavailable()
	{

	}
}
