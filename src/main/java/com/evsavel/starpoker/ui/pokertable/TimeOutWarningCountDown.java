package com.evsavel.starpoker.ui.pokertable;

import app.util2.SoundPlayer;

/**
 * Passes millis to the TimeRemainTrigger base. When triggered, it plays the time-out warning only
 * if the local player is the acting seat.
 */
class TimeOutWarningCountDown extends OperationCircleCountDown.TimeRemainTrigger {
    final TableController table;

    TimeOutWarningCountDown(TableController table, long millis) {
        super(millis);
        this.table = table;
    }

    @Override
    protected void onTrigger() {
        if(this.table.mySeat == this.table.actingSeat) {
            this.table.soundPlayer.play(SoundPlayer.SoundEffect.TimeOutWarning);
        }

    }
}
