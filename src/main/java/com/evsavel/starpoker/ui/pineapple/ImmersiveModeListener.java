package com.evsavel.starpoker.ui.pineapple;

import android.view.View;

/**
 * Listener for system UI visibility changes that restores immersive mode
 * when the user exits immersive mode temporarily.
 */
class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {

    final PineappleGameActivity activity;

    ImmersiveModeListener(PineappleGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // When no bit of mask 0x1002 is set, immersive mode is applied again one second later.
        if ((visibility & 0x1002) == 0) {
            View decor = activity.getWindow().getDecorView();
            decor.postDelayed(new ImmersiveRestoreRunnable(this), 1000L);
        }
        // Runs on every visibility change, whether the flags are set or not.
        activity.controller.refreshImmersive();
    }
}
