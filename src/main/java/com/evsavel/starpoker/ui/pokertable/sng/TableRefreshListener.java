/*
 * Tells the controller to resume pending voice playback whenever the action fires.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import app.util.ActionListener;

class TableRefreshListener implements ActionListener
{
	final SngGameLogicController controller;

	TableRefreshListener(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onAction()
	{
		controller.resumePendingVoice();
	}
}
