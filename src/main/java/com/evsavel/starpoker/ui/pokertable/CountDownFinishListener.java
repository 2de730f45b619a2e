package com.evsavel.starpoker.ui.pokertable;

class CountDownFinishListener implements OperationCircleCountDown.CountDownListener {
    final TableController table;

    CountDownFinishListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onTimeOut() {
        // Only the local player's own timeout sets the action timer state to 5.
        if(this.table.nextActorId == this.table.mySeat) {
            this.table.actionTimerState.setState(5, 0);
        }

    }
}
