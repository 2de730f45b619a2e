package com.evsavel.starpoker.ui.pokertable;

class CountDownFinishListener implements OperationCircleCountDown.OnTimeOutListener {
    final TableController table;

    CountDownFinishListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onTimeOut() {
        // Only the local player's own timeout sends the time-out action (send type 5: command 47 action 7).
        if(this.table.actingSeat == this.table.mySeat) {
            this.table.controlActions.sendAction(5, 0);
        }

    }
}
