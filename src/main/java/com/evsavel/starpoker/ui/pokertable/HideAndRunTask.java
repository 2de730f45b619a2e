/*
 * Runnable that hides the notification layer's insurance view with INVISIBLE and then runs the
 * wrapped runnable. The wrapped runnable is called with no null check, so it must not be null.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

class HideAndRunTask implements Runnable {
    final NotificationLayer layer;
    final Runnable runnable;

    HideAndRunTask(NotificationLayer layer, Runnable runnable) {
        this.layer = layer;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        layer.insuranceView.setVisibility(View.INVISIBLE);
        runnable.run();
    }
}
