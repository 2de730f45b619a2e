package com.evsavel.starpoker.ui.pineapple;

import android.os.CountDownTimer;

/**
 * Countdown timer that refreshes the fragment's countdown display on each tick
 * and clears its reference when finished.
 */
class PineappleCountDownTimer extends CountDownTimer {

    final PineapplePokerFragment owner;

    PineappleCountDownTimer(PineapplePokerFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.startKeepSeatTimer();
    }

    @Override
    public void onFinish() {
        owner.startKeepSeatTimer();
        owner.keepSeatTimer = null;
    }
}
