package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

/**
 * Runnable that sends the fantasy confirmation request with flag 1
 * and a placeholder card (called on timeout).
 */
class FantasyFetchRunnable implements Runnable {

    final PineappleFantasyActionListener owner;

    FantasyFetchRunnable(PineappleFantasyActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Timeout sends flag 1 with one card of -1 and one confirmation of 0.
        int[] cards = new int[] { -1 };
        int[] confirmed = new int[] { 0 };
        PokerRequests.reqConfirmFinishPineapple(
                owner.layer.roomId, owner.layer.roomPath, 1, cards, confirmed);
    }
}
