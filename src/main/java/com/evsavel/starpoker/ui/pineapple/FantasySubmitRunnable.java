package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

import java.util.Arrays;

/**
 * Runnable that submits the player's chosen fantasy card arrangement
 * to the server (called on manual submit with flag 0).
 */
class FantasySubmitRunnable implements Runnable {

    final PineappleFantasyActionListener owner;
    final int[] cards;

    FantasySubmitRunnable(PineappleFantasyActionListener owner, int[] cards) {
        this.owner = owner;
        this.cards = cards;
    }

    @Override
    public void run() {
        // One confirmation per card, all 1; five cards send {1, 1, 1, 1, 1} with flag 0.
        int[] confirmed = new int[cards.length];
        Arrays.fill(confirmed, 1);
        PokerRequests.reqConfirmFinishPineapple(
                owner.layer.roomId, owner.layer.roomPath, 0, cards, confirmed);
    }
}
