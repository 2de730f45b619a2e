/*
 * Countdown that refreshes the fragment's insurance text on each tick and once more at the end. It
 * then clears fragment.insuranceTimer so the fragment sees no running countdown.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.os.CountDownTimer;

class TurnTimer extends CountDownTimer {
    final PokerTableFragment fragment;

    TurnTimer(PokerTableFragment fragment, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.updateInsuranceText();
    }

    @Override
    public void onFinish() {
        fragment.updateInsuranceText();
        fragment.insuranceTimer = null;
    }
}
