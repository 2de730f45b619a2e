/*
 * Keeps the game screen immersive. When the new flags contain neither immersive-sticky nor
 * hide-navigation, immersive mode is reapplied after one second. Every visibility change also asks
 * the controller for a delayed refresh.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

class SystemUiVisibilityListener implements
        View.OnSystemUiVisibilityChangeListener {
    final SngGameActivity activity;

    SystemUiVisibilityListener(SngGameActivity sngGameActivity) {
        super();
        activity = sngGameActivity;
    }

    public void onSystemUiVisibilityChange(int systemUiVisibility) {
        if ((systemUiVisibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
            activity.getWindow()
                    .getDecorView()
                    .postDelayed(new SystemUiRestoreTask(this),
                            1000);
        }

        activity.controller.postDelayedRefresh();
    }
}
