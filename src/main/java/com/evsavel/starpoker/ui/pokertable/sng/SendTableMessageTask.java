/*
 * Sends a wait-or-post request for the controller's room, with the last status from AppHelper and
 * the message type chosen at build time.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;

class SendTableMessageTask implements Runnable
{
	final SngGameLogicController controller;
	final int messageType;

	SendTableMessageTask(SngGameLogicController controller, int type)
	{
		this.controller = controller;
		this.messageType = type;
	}

	@Override
	public void run()
	{
		PokerRequests.reqWaitOrPost(controller.roomId, AppHelper.getLastStatus(), messageType);
	}
}
