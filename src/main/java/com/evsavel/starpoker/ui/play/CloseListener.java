package com.evsavel.starpoker.ui.play;

import android.view.View;

/**
 * Close button of the SNG blind table; it finishes the owning activity.
 */
class CloseListener implements View.OnClickListener {
    final SngBlindTable activity;

    CloseListener(SngBlindTable activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
