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
		// All three winData arrays must exist. Only their first entries are read, so each one must
		// also hold at least one element.
		if (controller.winData != null && controller.winData.seats != null && controller.winData.chips != null && controller.winData.types != null)
		{
			controller.playerLayer.showCards(controller.winData.seats[0], controller.winData.chips[0], controller.winData.types[0],
					seatIndexes, cardData, controller.sngTableLayer.getCardLocations());
		}
	}
}
