package com.evsavel.starpoker.ui.pokertable.sng;

class ShowCardsTask implements Runnable
{
	final SngGameLogicController controller;
	final int[] seatIndexes;
	final byte[] cardData;

	ShowCardsTask(SngGameLogicController controller, int[] seatIndexes, byte[] cardData)
	{
		this.controller = controller;
		this.seatIndexes = seatIndexes;
		this.cardData = cardData;
	}

	@Override
	public void run()
	{
		// The shown seats turn their cards face up (two cards per seat in cardData), then the showdown is drawn.
		if (controller.winData != null && controller.winData.winnerSeats != null)
		{
			for (int i = 0; i < seatIndexes.length && 2 * i + 1 < cardData.length; i++)
			{
				controller.seatViews[seatIndexes[i]].showPoker(cardData[2 * i], cardData[2 * i + 1]);
			}
			controller.playerLayer.refreshShowdown();
		}
	}
}
