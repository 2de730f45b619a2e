/*
 * Handles the two fantasy layer outcomes: on timeout it hides the layer and sends the confirmation
 * request in the background. On submit it shows the chosen cards on the player's own seat, sends
 * them in the background, then hides the layer.
 */
package com.evsavel.starpoker.ui.pineapple;

import app.util2.ThreadUtil;

/**
 * Fantasy layer callback that handles timeout and submission
 * of the fantasy card arrangement.
 */
class PineappleFantasyActionListener implements PineappleFantasyLayer.Callback {

    final PineappleLogicController layer;

    PineappleFantasyActionListener(PineappleLogicController layer) {
        this.layer = layer;
    }

    @Override
    public void onTimeout() {
        layer.fantasyLayer.hide();
        ThreadUtil.executeCached(new FantasyFetchRunnable(this));
    }

    @Override
    public void onSubmit(int[] cards) {
        // mySeat indexes seats directly, so it must be a valid seat index whenever a submit
        // arrives.
        layer.seats[layer.mySeat].showPlacedCards(cards, null, false, false);
        ThreadUtil.executeCached(new FantasySubmitRunnable(this, cards));
        layer.fantasyLayer.hide();
    }
}
