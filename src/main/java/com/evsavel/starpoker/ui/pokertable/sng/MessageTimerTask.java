/*
 * Timer task that sends empty message 100 to the controller's handler on each run. The TimerTask
 * runs on the Timer's thread, and the handler processes the message on its own looper.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask
{
	final SngGameLogicController controller;

	MessageTimerTask(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		controller.handler.sendEmptyMessage(100);
	}
}
