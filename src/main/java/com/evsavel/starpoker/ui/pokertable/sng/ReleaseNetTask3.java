package com.evsavel.starpoker.ui.pokertable.sng;

import com.melsaro.net.PokerRequests;

class ReleaseNetTask3 implements Runnable
{
	final SngGameLogicController.GameHandler handler;

	ReleaseNetTask3(SngGameLogicController.GameHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		// Only closes the game server connection. The handler it holds is never used.
		PokerRequests.closeGameServer();
	}
}
