/*
 * Click listener that finishes the activity it was built with, whichever view was tapped.
 */
package com.bd.mobogame.im.ui.base;

import android.view.View;

class ActivityFinishListener implements View.OnClickListener {
    final IMBaseActivity activity;

    ActivityFinishListener(IMBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
