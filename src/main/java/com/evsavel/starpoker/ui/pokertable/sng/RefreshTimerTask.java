/*
 * Shows the win-pool chips for one seat, passing a one-element seat array to showWinPoolChips.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class RefreshTimerTask implements Runnable
{
	final SngGameLogicController controller;
	final int seat;

	RefreshTimerTask(SngGameLogicController controller, int seat)
	{
		this.controller = controller;
		this.seat = seat;
	}

	@Override
	public void run()
	{
		controller.showWinPoolChips(new int[]{seat});
	}
}
