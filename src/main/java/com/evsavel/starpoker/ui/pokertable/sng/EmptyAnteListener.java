/*
 * Implements every SeatInfo.TableEventListener callback as a no-op, so passing it ignores seat
 * clicks, seat actions, chip changes and seat leaves.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.evsavel.starpoker.ui.pokertable.SeatInfo;

class EmptyAnteListener implements SeatInfo.TableEventListener
{
	final SngGameLogicController controller;

	EmptyAnteListener(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onSeatClicked(int seat)
	{

	}

	@Override
	public void onSeatAction(int seat)
	{

	}

	@Override
	public void onChipsChanged(int seat, int newChips)
	{

	}

	@Override
	public void onSeatLeave(int seat)
	{

	}
}
