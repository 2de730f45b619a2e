/*
 * Runnable whose run method closes the game-server connection via PokerRequests.closeGameServer;
 * it stores the controller given to it.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.melsaro.net.PokerRequests;

class SocketResetTask implements Runnable {
	final MttGameLogicController controller;

	SocketResetTask(MttGameLogicController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		PokerRequests.closeGameServer();
	}
}
