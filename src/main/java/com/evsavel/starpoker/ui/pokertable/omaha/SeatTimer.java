/*
 * Counts down the keep-seat period for a player view, refreshing its text on every tick and at the
 * end, then clears the view's keepSeatTimer reference.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.os.CountDownTimer;

class SeatTimer extends CountDownTimer {
    final OmahaPlayerView fragment;

    SeatTimer(OmahaPlayerView playerView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = playerView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.updateKeepSeatText();
    }

    @Override
    public void onFinish() {
        fragment.updateKeepSeatText();
        fragment.keepSeatTimer = null;
    }
}
