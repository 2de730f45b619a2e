/*
 * Countdown that refreshes the fragment's keep-seat text on each tick and once more at the end. It
 * then clears fragment.keepSeatTimer so the fragment sees no running countdown.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.os.CountDownTimer;

class PlayerTimer extends CountDownTimer{
    final PokerTableFragment fragment;

    PlayerTimer(PokerTableFragment fragment, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.updateKeepSeatText();
    }

    @Override
    public void onFinish() {
        fragment.updateKeepSeatText();
        fragment.keepSeatTimer = null;
    }
}
