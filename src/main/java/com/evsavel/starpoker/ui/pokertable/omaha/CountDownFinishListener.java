/*
 * When the turn countdown times out, sends an action message for the local player, but only if it
 * is currently their turn.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;

class CountDownFinishListener implements OperationCircleCountDown.OnTimeOutListener {
    final OmahaGameLogic table;

    CountDownFinishListener(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void onTimeOut() {
        if (table.nextSeat == table.mySeat) {
            // Posts message code 5 with argument 0 through actionHandler, and only when nextSeat
            // equals mySeat.
            table.actionHandler.sendMessage(5, 0);
        }
    }
}
