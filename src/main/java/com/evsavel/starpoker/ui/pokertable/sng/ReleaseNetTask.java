/*
 * Closes the game server connection through PokerRequests.closeGameServer when run.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.melsaro.net.PokerRequests;

class ReleaseNetTask implements Runnable
{
	final SngGameLogicController controller;

	ReleaseNetTask(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		PokerRequests.closeGameServer();
	}
}
