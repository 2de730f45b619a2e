/*
 * When the menu's countdown ends, hides the countdown view while keeping its layout space, then
 * runs the menu's callback if one is set.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.view.View;

import com.evsavel.starpoker.ui.pokertable.CountDownCircleWithTextView;

class MenuCountDownFinishListener implements CountDownCircleWithTextView.OnCountDownFinishListener {
    final PineappleMenuLayer menu;

    MenuCountDownFinishListener(PineappleMenuLayer menu) {
        this.menu = menu;
    }

    @Override
    public void onCountDownFinish() {
        menu.countDownView.setVisibility(View.INVISIBLE);
        if (menu.callback != null)
            menu.callback.run();
    }
}
