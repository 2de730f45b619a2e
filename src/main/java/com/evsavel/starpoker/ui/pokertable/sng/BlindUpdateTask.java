/*
 * Posts the two blinds for a hand, capping each seat at its own value in the blinds array, then
 * plays the ante sound.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import app.util2.SoundPlayer;

class BlindUpdateTask implements Runnable
{
	final SngGameLogicController controller;
	final int[] blinds;

	BlindUpdateTask(SngGameLogicController controller, int[] blinds)
	{
		this.controller = controller;
		this.blinds = blinds;
	}

	@Override
	public void run()
	{
		// The small blind defaults to blindCap and the big blind to currentBet; each is lowered
		// only when that seat's entry is smaller.
		int sBetTotal = controller.blindCap;
		int bBetTotal = controller.currentBet;
		// Example: blindCap 50 with blinds[smallBlindSeat] 30 posts 30; with 80 it posts 50.
		if (blinds[controller.smallBlindSeat] < controller.blindCap)
		{
			sBetTotal = blinds[controller.smallBlindSeat];
		}
		controller.applySeatBet(controller.smallBlindSeat, sBetTotal);
		if (blinds[controller.bigBlindSeat] < controller.currentBet)
		{
			bBetTotal = blinds[controller.bigBlindSeat];
		}
		// The small blind is applied before the big blind, and the sound follows both.
		controller.applySeatBet(controller.bigBlindSeat, bBetTotal);
		controller.soundEffects.play(SoundPlayer.SoundEffect.Ante);
	}
}
