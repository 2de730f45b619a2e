/*
 * Runnable that asks the server for MTT rebuy coin data, reading the room id and room path from
 * the controller reached through the given actions object.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.melsaro.net.PokerRequests;

class ProgressUpdateTask implements Runnable {
	final MttGameLogicController.ControlActions actions;

	ProgressUpdateTask(MttGameLogicController.ControlActions actions) {
		this.actions = actions;
	}

	@Override
	public void run() {
		PokerRequests.requestMttRebuyCoin(actions.controller.roomId, actions.controller.roomPath);
	}
}
