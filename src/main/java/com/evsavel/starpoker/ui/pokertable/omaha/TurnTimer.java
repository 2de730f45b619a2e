/*
 * Counts down the insurance period for a player view, refreshing its insurance text each tick and
 * at the end, then clears the view's insuranceTimer reference.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.os.CountDownTimer;

class TurnTimer extends CountDownTimer {
    final OmahaPlayerView fragment;

    TurnTimer(OmahaPlayerView playerView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = playerView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.updateInsuranceText();
    }

    @Override
    public void onFinish() {
        fragment.updateInsuranceText();
        fragment.insuranceTimer = null;
    }
}
