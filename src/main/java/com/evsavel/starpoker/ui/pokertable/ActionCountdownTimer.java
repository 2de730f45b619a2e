/*
 * Counts down a player's action time for a TableLayer. On each tick it shows the remaining time
 * beside the trust-cancel view, but only while that view is visible, and it lowers the layer's
 * seconds counter by one. When the countdown ends it shows zero, clears seconds and notifies the
 * action listener.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.os.CountDownTimer;
import android.view.View;

class ActionCountdownTimer extends CountDownTimer{
    final TableLayer layer;

    ActionCountdownTimer(TableLayer layer, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        this.layer = layer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (layer.trustTimeText != null && layer.timeFormat != null && layer.trustCancelView.getVisibility() == View.VISIBLE) {
            layer.trustTimeText.setText("(" + layer.timeFormat.format(millisUntilFinished) + ")");
        }
        // The counter stops at zero, so ticks after it runs out cannot make it negative.
        if (layer.seconds > 0) {
            layer.seconds--;
        }
    }

    @Override
    public void onFinish() {
        if (layer.trustTimeText != null && layer.trustCancelView.getVisibility() == View.VISIBLE)
            layer.trustTimeText.setText("(00:00:00)");
        layer.seconds = 0;
        // When time runs out, onTrustCancelClicked is called with 3.
        if (layer.actionListener != null)
            layer.actionListener.onTrustCancelClicked(3);
    }
}
