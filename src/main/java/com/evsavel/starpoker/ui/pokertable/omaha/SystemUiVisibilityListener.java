/*
 * Keeps the game activity full screen and refreshes its table whenever system bar visibility
 * changes.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final OmahaGameActivity activity;

    SystemUiVisibilityListener(OmahaGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // When neither the sticky immersive bit nor the hide-navigation bit is set, the bars are
        // hidden again one second later.
        if ((visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
            activity.getWindow().getDecorView().postDelayed(new HideUiRunnable(this), 1000);
        }
        // The table is refreshed on every visibility change, whether or not the bars came back.
        activity.gameLogic.delayedRefresh();
    }
}
