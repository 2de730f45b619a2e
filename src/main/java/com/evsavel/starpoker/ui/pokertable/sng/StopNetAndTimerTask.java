/*
 * Closes the game server connection, stops the table requester's timer and clears the controller's
 * reconnecting flag, in that order.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.melsaro.net.PokerRequests;

class StopNetAndTimerTask implements Runnable
{
	final SngGameLogicController controller;

	StopNetAndTimerTask(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		PokerRequests.closeGameServer();
		controller.tableRequester.stopTimer();
		controller.reconnecting = false;
	}
}
