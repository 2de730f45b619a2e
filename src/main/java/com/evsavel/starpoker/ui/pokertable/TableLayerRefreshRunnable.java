/*
 * When run, hides the notification on the given table layer.
 */
package com.evsavel.starpoker.ui.pokertable;

class TableLayerRefreshRunnable implements Runnable{
    final TableLayer layer;

    TableLayerRefreshRunnable(TableLayer layer){
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.hideNotification();
    }
}
