package com.evsavel.starpoker.ui.pokertable.mtt;

import com.melsaro.net.PokerRequests;

class ConnectTask implements Runnable {
	final MttGameLogicController.MessageHandler task;

	ConnectTask(MttGameLogicController.MessageHandler task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Closes the game server connection when this task runs.
		PokerRequests.closeGameServer();
	}
}
