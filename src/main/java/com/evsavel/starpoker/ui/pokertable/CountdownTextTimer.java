/*
 * Shows a table countdown in the layer's tableTimeView. On every tick it formats the remaining
 * milliseconds with timeFormat, and it writes 00:00 when the countdown ends. Ticks change nothing
 * while the view or the format is null.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.os.CountDownTimer;

class CountdownTextTimer extends CountDownTimer {
    final TableLayer layer;

    CountdownTextTimer(TableLayer layer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.layer = layer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (layer.tableTimeView != null && layer.timeFormat != null)
            layer.tableTimeView.setText(layer.timeFormat.format(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        if (layer.tableTimeView != null) {
            layer.tableTimeView.setText("00:00");
        }
    }
}
