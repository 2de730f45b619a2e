/*
 * Runnable that calls cancelTakeIn on the notification layer.
 */
package com.evsavel.starpoker.ui.pokertable;

class NotificationHideTask implements Runnable {
    final NotificationLayer layer;

    NotificationHideTask(NotificationLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.cancelTakeIn();
    }
}
