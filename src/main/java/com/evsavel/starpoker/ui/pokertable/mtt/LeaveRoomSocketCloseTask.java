/*
 * Runnable that closes the game-server connection through PokerRequests.closeGameServer when run,
 * holding the message handler it was built with.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.melsaro.net.PokerRequests;

class LeaveRoomSocketCloseTask implements Runnable {
	final MttGameLogicController.MessageHandler handler;

	LeaveRoomSocketCloseTask(MttGameLogicController.MessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		PokerRequests.closeGameServer();
	}
}
