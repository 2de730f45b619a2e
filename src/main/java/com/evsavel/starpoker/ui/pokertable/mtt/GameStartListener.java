/*
 * Passes the action callback on to the controller's resumePendingVoice and does nothing else.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import app.util.ActionListener;

class GameStartListener implements ActionListener {
	final MttGameLogicController controller;

	GameStartListener(MttGameLogicController controller) {
		this.controller = controller;
	}

	@Override
	public void onAction() {
		controller.resumePendingVoice();
	}
}
