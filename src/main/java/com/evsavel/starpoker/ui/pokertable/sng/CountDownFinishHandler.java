/*
 * When the action countdown runs out, this sends action code 5 with amount 0 on the player's
 * behalf, but only if the seat currently to act is the local player's seat.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;

class CountDownFinishHandler implements OperationCircleCountDown.OnTimeOutListener {
    final SngGameLogicController owner;

    CountDownFinishHandler(SngGameLogicController sngGameLogicController) {
        owner = sngGameLogicController;
    }

    @Override
    public void onTimeOut() {
        if (owner.currentActorSeat == owner.mySeat)
            owner.controlActions.sendAction(5, 0);
    }
}
