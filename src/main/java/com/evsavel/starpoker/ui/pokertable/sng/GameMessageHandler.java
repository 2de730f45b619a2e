/*
 * Dispatches handler messages to the SNG controller by message.what. The codes cover dealing hole
 * cards, turn changes with timer resets, adding a community card, revealing cards and leaving the
 * waiting state. Unknown codes are ignored.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.os.Message;

import com.evsavel.starpoker.ui.base.WeakHandler;

import app.util2.SoundPlayer;

class GameMessageHandler implements WeakHandler.MessageCallback {
    final SngGameLogicController owner;

    GameMessageHandler(SngGameLogicController sngGameLogicController) {
        owner = sngGameLogicController;
    }

    public void onMessage(Message message) {
        switch (message.what) {
            case 4: {
                int seat = message.arg1;
                // arg1 carries the seat index; an empty seat gets no cards and no sound.
                if (this.owner.seatViews[seat].isSeated()) {
                    if (seat == this.owner.mySeat) {
                        this.owner.seatViews[seat].dealCards(this.owner.firstHoleCards[this.owner.mySeat],
                                this.owner.secondHoleCards[this.owner.mySeat]);
                    } else {
                        // Other seats are dealt -2, -2 instead of real card values.
                        this.owner.seatViews[seat].dealCards(-2, -2);
                    }
                    this.owner.soundEffects.play(SoundPlayer.SoundEffect.Start);
                }
                break;
            }
            // Case 5 calls clearSeatTimers before refreshing the turn; case 17 skips that step.
            case 5:
                this.owner.postUpdateTimer(this.owner.operationTimeMs);
                this.owner.clearSeatTimers();
                this.owner.refreshTurn();
                break;
            case 12:
                this.owner.sngTableLayer.addCard(message.arg1,
                        true);
                break;
            case 17:
                this.owner.postUpdateTimer(this.owner.operationTimeMs);
                this.owner.refreshTurn();
                break;
            case 21:
                this.owner.setWaiting(false);
                break;
            // obj must be a byte array of cards; any other type throws ClassCastException here.
            case 22:
                this.owner.sngTableLayer.showCards((byte[]) message.obj,
                        true);
                break;
            default:
                break;
        }
    }
}
