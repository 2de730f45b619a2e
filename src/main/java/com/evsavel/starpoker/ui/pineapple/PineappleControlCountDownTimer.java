/*
 * Each tick writes the remaining milliseconds, formatted by the layer's timeFormat, into the pause
 * time view.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.os.CountDownTimer;

/**
 * Countdown timer that shows the formatted remaining time in the pause time view.
 */
class PineappleControlCountDownTimer extends CountDownTimer {

    final PineappleControlLayer layer;

    PineappleControlCountDownTimer(PineappleControlLayer layer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.layer = layer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks that come while the view is null are skipped; onFinish leaves the last shown text
        // in place.
        if (layer.pauseTimeView != null) {
            layer.pauseTimeView.setText(layer.timeFormat.format(millisUntilFinished));
        }
    }

    @Override
    public void onFinish() {
    }
}
