/*
 * Countdown shown in the table layer's raise-time text. Each tick writes the remaining time
 * through timeFormat and stores it in elapsedMillis. On finish it shows 00:00 and calls the
 * listener's onTrustCancel.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.os.CountDownTimer;

class SngCountDownTimer extends CountDownTimer {
    final SngTableLayer layer;

    SngCountDownTimer(SngTableLayer tableLayer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        layer = tableLayer;
    }

    @Override
    public void onFinish() {
        if (layer.raiseTimeText != null) {
            layer.raiseTimeText.setText("00:00");
        }
        if (layer.tableListener != null) {
            layer.tableListener.onTrustCancel();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if ((layer.raiseTimeText != null) && (null != layer.timeFormat)) {
            layer.raiseTimeText.setText(layer.timeFormat.format(millisUntilFinished));
        }
        // elapsedMillis receives the remaining time, and it is updated even when the text view or
        // format is missing.
        layer.elapsedMillis = millisUntilFinished;
    }

}
