/*
 * Closes the game server connection through PokerRequests.closeGameServer when run. It is built
 * with a GameHandler.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.melsaro.net.PokerRequests;

class LeaveRoomReleaseNetTask implements Runnable
{
	final SngGameLogicController.GameHandler handler;

	LeaveRoomReleaseNetTask(SngGameLogicController.GameHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		PokerRequests.closeGameServer();
	}
}
