/*
 * Trigger attached to the action countdown that fires a given number of milliseconds before the
 * countdown finishes. It plays the time-out warning sound only when the local player's seat is the
 * one to act.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;

import app.util2.SoundPlayer;

class TimeoutCountDown extends OperationCircleCountDown.TimeRemainTrigger {
    final SngGameLogicController owner;

    TimeoutCountDown(SngGameLogicController sngGameLogicController, long millisToTriggerBeforeFinished) {
        super(millisToTriggerBeforeFinished);
        owner = sngGameLogicController;
    }

    @Override
    protected void onTrigger() {
        if (owner.mySeat == owner.currentActorSeat) {
            owner.soundEffects.play(SoundPlayer.SoundEffect.TimeOutWarning);
        }
    }
}
