/*
 * Shows the time left on the layer's pause text while counting down, formatting the remaining
 * milliseconds with the layer's timeFormat; finishing does nothing.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.os.CountDownTimer;

class ControlLayerCountDownTimer extends CountDownTimer {
    final ControlLayer layer;

    ControlLayerCountDownTimer(ControlLayer layer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.layer = layer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The text view may be absent, in which case the tick is skipped.
        if (this.layer.pauseTimeText != null) {
            this.layer.pauseTimeText.setText(this.layer.timeFormat.format(Long.valueOf(millisUntilFinished)));
        }
    }

    @Override
    public void onFinish() {
    }
}
