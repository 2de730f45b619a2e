/*
 * Acts when the action countdown runs out: only if the acting seat is this player's own seat does
 * it send action code 5 with amount 0 through the controller.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;

class CountDownFinishListener implements OperationCircleCountDown.OnTimeOutListener {
	final MttGameLogicController controller;

	CountDownFinishListener(MttGameLogicController controller) {
		this.controller = controller;
	}

	@Override
	public void onTimeOut() {
		if (controller.actingSeat == controller.mySeat) {
			controller.controlActions.sendAction(5, 0);
		}
	}
}
