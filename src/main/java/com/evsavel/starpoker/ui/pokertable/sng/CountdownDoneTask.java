/*
 * Runs when the take-in countdown ends: it cancels the take-in notice, clears the action deadline
 * and, if the user has no seat, marks the waiting seats.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.util.Log;

class CountdownDoneTask implements Runnable
{
	final SngGameLogicController controller;

	CountdownDoneTask(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		Log.d("SngGameLogicController", "Take in count down done!");
		controller.notificationLayer.cancelTakeIn();
		controller.actionDeadline = 0;
		// Only a user without a seat (mySeat -1) needs the open seats marked again.
		if (controller.mySeat == -1)
		{
			controller.markWaitingSeats();
		}
	}
}
