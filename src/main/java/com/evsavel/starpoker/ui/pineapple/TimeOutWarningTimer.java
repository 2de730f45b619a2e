package com.evsavel.starpoker.ui.pineapple;

import app.util2.SoundPlayer;

import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;

/**
 * Countdown trigger that plays the TimeOutWarning sound effect only if
 * it is currently the player's turn.
 */
class TimeOutWarningTimer extends OperationCircleCountDown.TimeRemainTrigger {

    final PineappleLogicController layer;

    /**
     * remainTime is passed straight to TimeRemainTrigger.
     */
    TimeOutWarningTimer(PineappleLogicController layer, long remainTime) {
        super(remainTime);
        this.layer = layer;
    }

    @Override
    protected void onTrigger() {
        // The warning sounds only when this client's seat holds the turn.
        if (layer.mySeat == layer.currentTurnSeat) {
            layer.soundPlayer.play(SoundPlayer.SoundEffect.TimeOutWarning);
        }
    }
}
