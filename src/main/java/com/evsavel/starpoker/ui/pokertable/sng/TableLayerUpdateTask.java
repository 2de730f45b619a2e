/*
 * Runnable that hides the table layer's second notification; it is the showSecondNotify
 * counterpart of TableLayerRefreshTask.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class TableLayerUpdateTask implements Runnable {
    final SngTableLayer layer;

    TableLayerUpdateTask(SngTableLayer tableLayer) {
        layer = tableLayer;
    }

    @Override
    public void run() {
        layer.showSecondNotify(false, 0, "");
    }
}
