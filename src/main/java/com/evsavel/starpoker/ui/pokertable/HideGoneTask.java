/*
 * Runnable that sets the notification layer's insurance failure text to GONE, so it no longer
 * takes space in the layout.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

class HideGoneTask implements Runnable {
    final NotificationLayer layer;

    HideGoneTask(NotificationLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.insuranceFailText.setVisibility(View.GONE);
    }
}
