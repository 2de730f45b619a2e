/*
 * CountDownTimer for the menu: each tick writes the remaining time to the situation fragment when
 * it exists, is visible and a format is set, and stores that time in elapsedMillis; on finish the
 * text reads zero.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.os.CountDownTimer;

class MenuCountDownTimer extends CountDownTimer {
    final PineappleMenuLayer menu;

    MenuCountDownTimer(PineappleMenuLayer menu, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.menu = menu;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (menu.situationFragment != null && menu.situationFragment.isVisible()) {
            if (menu.timeFormat != null)
                menu.situationFragment.setTimerText(menu.timeFormat.format(millisUntilFinished));
        }
        menu.elapsedMillis = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        if (menu.situationFragment != null)
            menu.situationFragment.setTimerText("00:00:00");
    }
}
