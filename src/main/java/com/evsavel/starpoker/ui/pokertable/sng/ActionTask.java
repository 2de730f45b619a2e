/*
 * Loads every sound effect through the controller's soundEffects when run, so it can be handed to
 * another thread or a queue.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class ActionTask implements Runnable
{
	final SngGameLogicController controller;

	ActionTask(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		controller.soundEffects.loadAll();
	}
}
