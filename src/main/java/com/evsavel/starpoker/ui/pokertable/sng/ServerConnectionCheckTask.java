/*
 * Checks the game socket and asks the controller to reconnect when no registration exists for the
 * cached extras or its socket is closed.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.util.Log;

import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.base.AppHelper;

class ServerConnectionCheckTask implements Runnable
{
	final SngGameLogicController controller;

	ServerConnectionCheckTask(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		// Locking on SocketRegistration.class keeps the lookup, the check and the reconnect from
		// interleaving with other code that holds the same class lock.
		synchronized (SocketRegistration.class)
		{
			SocketRegistration reg = SocketRegistration.getRegistration(AppHelper.getCacheExtras());
			if (reg == null || !reg.isSocketOpen())
			{
				Log.i("SngGameLogicController", "game server not connected!");
				controller.reconnect();
			}
		}
	}
}
