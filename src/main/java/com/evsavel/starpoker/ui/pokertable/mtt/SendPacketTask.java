/*
 * Runnable that, when a win result is present, submits the first winner's seat, chips and card
 * type to the player layer. It also passes along the given int and byte data and the table's card
 * locations.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

class SendPacketTask implements Runnable {
	final MttGameLogicController controller;
	final int[] intData;
	final byte[] byteData;

	SendPacketTask(MttGameLogicController controller, int[] intData, byte[] byteData) {
		this.controller = controller;
		this.intData = intData;
		this.byteData = byteData;
	}

	@Override
	public void run() {
		// All three result arrays must be non-null or nothing is sent; only the entry at index 0
		// of each is read.
		if (controller.winResult != null && controller.winResult.winnerSeats != null && controller.winResult.winChips != null && controller.winResult.cardTypes != null) {
			controller.playerLayer.submitAction(controller.winResult.winnerSeats[0], controller.winResult.winChips[0], controller.winResult.cardTypes[0], intData, byteData, controller.tableLayer.getCardLocations());
		}
	}
}
