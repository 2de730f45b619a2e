/*
 * Runnable that requests the reward situation, using the owner's content width and height as read
 * when it runs.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.melsaro.net.PokerRequests;

class MttNetSyncTask implements Runnable {
    final SituationMttFragment owner;

    MttNetSyncTask(SituationMttFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PokerRequests.getMttRewardSituation(owner.contentWidth, owner.contentHeight);
    }
}
