/*
 * Ticks drive the fantasy layer's progress bar and whole-second label, and the finish hands
 * control to onTimeUp.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Countdown timer for the fantasy mode, updating the progress bar and text.
 */
class PineappleFantasyCountDownTimer extends CountDownTimer {

    final PineappleFantasyLayer layer;

    PineappleFantasyCountDownTimer(PineappleFantasyLayer layer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.layer = layer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer math; with countDownMillis 30 and 15000 ms left: 100*15000/1000/30 = 50.
        layer.countDownProgress.setProgress((int) (100L * millisUntilFinished / 1000L / layer.countDownMillis));
        // Whole seconds are truncated, so 14999 ms shows "14S".
        layer.countDownText.setText(String.format(Locale.US, "%dS", millisUntilFinished / 1000L));
    }

    @Override
    public void onFinish() {
        layer.onTimeUp();
    }
}
