/*
 * Runnable that requests the ranking situation, sized by the owner's content width and height as
 * read at run time.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.melsaro.net.PokerRequests;

class MttNetRefreshTask implements Runnable {
    final SituationMttFragment owner;

    MttNetRefreshTask(SituationMttFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PokerRequests.getMttRankingSituation(owner.contentWidth, owner.contentHeight);
    }
}
