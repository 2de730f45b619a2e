/*
 * Reward request listener for MineFragment: success does nothing, and any failure shows the reward
 * dialog in state 2, STATE_UNAVAILABLE, with the failed layout.
 */
package com.evsavel.starpoker.ui.person;

import app.http2.HttpListener;

class RewardCallback implements HttpListener {
    final MineFragment mineFragment;

    RewardCallback(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public void onSuccess(int httpCode) {
    }

    @Override
    public void onFailure(int httpCode, int errorCode) {
        mineFragment.updateRewardState(2, true);
    }
}
