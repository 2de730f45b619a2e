/*
 * Runnable that requests the blind situation, using the owner's content width and height as read
 * when it runs.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.melsaro.net.PokerRequests;

class MttNetLoadTask implements Runnable {
    final SituationMttFragment owner;

    MttNetLoadTask(SituationMttFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PokerRequests.getMttBlindSituation(owner.contentWidth, owner.contentHeight);
    }
}
