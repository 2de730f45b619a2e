/*
 * Runnable that resets the table through the controller's resetTable, passing true.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

class ShowLayerTask implements Runnable {
	final MttGameLogicController controller;

	ShowLayerTask(MttGameLogicController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.resetTable(true);
	}
}
