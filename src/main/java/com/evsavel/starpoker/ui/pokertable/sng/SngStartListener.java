/*
 * Moves sit-and-go notifications onto the controller's handler as message 99. The type goes in
 * arg1, the blind level in arg2 and the text in obj.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.util.Log;

import app.notify.SngNotifier;

class SngStartListener implements SngNotifier.SngListener
{
	final SngGameLogicController controller;

	SngStartListener(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onSngEvent(int type, String message, int blindLevel)
	{
		Log.d("SngGameLogicController", "sng start notify!");
		// sendToTarget queues the message, so the handler deals with it on its own thread, not the
		// caller's.
		controller.handler.obtainMessage(99, type, blindLevel, message).sendToTarget();
	}
}
