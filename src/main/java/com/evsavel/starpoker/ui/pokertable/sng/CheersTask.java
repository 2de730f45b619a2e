/*
 * Plays the Cheers sound through the controller reached by way of the given WinChipsTask.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import app.util2.SoundPlayer;

class CheersTask implements Runnable
{
	final SngGameLogicController.WinChipsTask winTask;

	CheersTask(SngGameLogicController.WinChipsTask winChipsTask)
	{
		winTask = winChipsTask;
	}

	@Override
	public void run()
	{
		winTask.controller.soundEffects.play(SoundPlayer.SoundEffect.Cheers);
	}
}
