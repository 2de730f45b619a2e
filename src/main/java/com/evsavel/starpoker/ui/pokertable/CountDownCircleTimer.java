/*
 * Drives a circular countdown view from a CountDownTimer and notifies the view's listener, if set,
 * when the time is up.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.os.CountDownTimer;

import java.util.Locale;

class CountDownCircleTimer extends CountDownTimer {
    final CountDownCircleWithTextView view;

    CountDownCircleTimer(CountDownCircleWithTextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds are truncated, so 4999 ms left shows 4s.
        this.view.setText(String.format(Locale.US, "%ds", Long.valueOf(millisUntilFinished / 1000)));
        // Remaining share of the total as a percent; for example, totalSeconds 15 with 7500 ms
        // left gives 50.
        this.view.setPercent((100 * millisUntilFinished) / (this.view.totalSeconds * 1000L));
    }

    @Override
    public void onFinish() {
        if (this.view.countDownListener != null) {
            this.view.countDownListener.onCountDownFinish();
        }
    }
}
