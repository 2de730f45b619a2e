/*
 * Runnable that makes the controller's sound player load all its sounds through loadAll.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

class TimerStartTask implements Runnable {
	final MttGameLogicController controller;

	TimerStartTask(MttGameLogicController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.soundPlayer.loadAll();
	}
}
