/*
 * Runnable that calls hideWaitNotice on the stored notification layer each time it is run.
 */
package com.evsavel.starpoker.ui.pineapple;

/**
 * Runnable that hides the wait notice.
 */
class NotificationDismissRunnable implements Runnable {

    final PineappleNotificationLayer layer;

    NotificationDismissRunnable(PineappleNotificationLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.hideWaitNotice();
    }
}
