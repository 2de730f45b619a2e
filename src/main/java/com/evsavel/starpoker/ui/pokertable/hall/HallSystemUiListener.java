/*
 * Reacts to changes in system bar visibility. When neither the immersive-sticky flag nor the
 * hide-navigation flag is set, it schedules a re-hide one second later. In every case it then asks
 * the controller to schedule its delayed task.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.view.View;

class HallSystemUiListener implements View.OnSystemUiVisibilityChangeListener {

    final HallGameActivity activity;

    HallSystemUiListener(HallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // For example, a visibility of 0 means the bars are showing: the masked value is 0, so the
        // delayed hide is posted.
        if ((visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
            activity.getWindow().getDecorView().postDelayed(new DelayedRefreshTask(this), 1000);
        }
        activity.controller.scheduleDelayedTask();
    }
}
