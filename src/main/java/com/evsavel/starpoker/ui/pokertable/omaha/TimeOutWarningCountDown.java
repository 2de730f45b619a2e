/*
 * Countdown trigger that plays the timeout warning sound once the turn countdown reaches the
 * remaining time given at construction, and only when it is the local player's turn.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import app.util2.SoundPlayer;

import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;

class TimeOutWarningCountDown extends OperationCircleCountDown.TimeRemainTrigger {

    final OmahaGameLogic table;

    TimeOutWarningCountDown(OmahaGameLogic table, long remainTimeMillis) {
        // remainTimeMillis goes to TimeRemainTrigger, which decides when onTrigger runs.
        super(remainTimeMillis);
        this.table = table;
    }

    @Override
    protected void onTrigger() {
        if (table.mySeat == table.nextSeat) {
            table.soundPlayer.play(SoundPlayer.SoundEffect.TimeOutWarning);
        }
    }
}
