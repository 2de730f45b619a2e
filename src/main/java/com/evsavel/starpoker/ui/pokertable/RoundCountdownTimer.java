/*
 * Countdown timer tied to the menu layer. On each tick, it shows the remaining time in the
 * situation fragment when that fragment is visible and a time format is set. When the countdown
 * ends, it shows "00:00:00" whether or not the fragment is visible.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.os.CountDownTimer;

class RoundCountdownTimer extends CountDownTimer {
    final MenuLayer layer;

    RoundCountdownTimer(MenuLayer layer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.layer = layer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (layer.situationFragment != null && layer.situationFragment.isVisible() && layer.timeFormat != null) {
            layer.situationFragment.setTimerText(layer.timeFormat.format(millisUntilFinished));
        }

        // The remaining time, not the time already passed, is stored in elapsedMillis on every
        // tick, even when nothing is displayed.
        layer.elapsedMillis = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        if (layer.situationFragment != null) {
            layer.situationFragment.setTimerText("00:00:00");
        }
    }
}
