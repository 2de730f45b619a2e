/*
 * Countdown trigger built with a millisecond value; it plays the time-out warning sound only when
 * the next acting seat is the local player's seat.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import app.util2.SoundPlayer;

import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;

class TimeOutWarningCountDown extends OperationCircleCountDown.TimeRemainTrigger {
    final HallGameController controller;

    TimeOutWarningCountDown(HallGameController ctrl, long millis) {
        // millis is passed to the parent trigger, which decides when onTrigger fires.
        super(millis);
        this.controller = ctrl;
    }

    @Override
    protected void onTrigger() {
        if (controller.mySeatPosition == controller.nextActingSeat) {
            controller.volumeBar.play(SoundPlayer.SoundEffect.TimeOutWarning);
        }
    }
}
