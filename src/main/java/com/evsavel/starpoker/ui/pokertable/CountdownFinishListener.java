/*
 * Runs when the countdown circle reaches zero. It hides the countdown view with INVISIBLE, so the
 * view keeps its layout space, and then runs the menu layer's closeCallback if one is set.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

/**
 * 倒计时结束时的监听器
 */
class CountdownFinishListener implements CountDownCircleWithTextView.OnCountDownFinishListener {
    final MenuLayer layer;

    CountdownFinishListener(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onCountDownFinish() {
        layer.countDownView.setVisibility(View.INVISIBLE);
        if (layer.closeCallback != null) {
            layer.closeCallback.run();
        }
    }
}
