/*
 * When the action countdown times out and the next acting seat is the local player's seat, reports
 * action 5 with second argument 0 through the controller's action callback.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;

class CountDownTimeoutListener implements OperationCircleCountDown.OnTimeOutListener {
    final HallGameController controller;

    CountDownTimeoutListener(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void onTimeOut() {
        // Timeouts for other players' turns are ignored here.
        if (controller.nextActingSeat == controller.mySeatPosition) {
            controller.actionControlCallback.onAction(5, 0);
        }
    }
}
