/*
 * Runnable that hides the table layer's first notification by calling showNotify(false, 0, "").
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class TableLayerRefreshTask implements Runnable {
    final SngTableLayer layer;

    TableLayerRefreshTask(SngTableLayer tableLayer) {
        layer = tableLayer;
    }

    @Override
    public void run() {
        layer.showNotify(false, 0, "");
    }
}
