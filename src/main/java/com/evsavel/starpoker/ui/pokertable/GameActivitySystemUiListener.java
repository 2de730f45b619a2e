/*
 * Reacts to system UI visibility changes. When both the immersive-sticky and hide-navigation bits
 * are clear, it posts a TaskRunnable on the decor view after one second. In every case it then
 * informs the activity's controller.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

class GameActivitySystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final GameActivity activity;

    GameActivitySystemUiListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int flags) {
        // 0x1002: immersive sticky | hide navigation
        if ((flags & 0x1002) == 0) {
            this.activity.getWindow().getDecorView().postDelayed(new TaskRunnable(this), 1000);
        }
        this.activity.controller.onSystemUiVisibilityChanged();
    }
}
