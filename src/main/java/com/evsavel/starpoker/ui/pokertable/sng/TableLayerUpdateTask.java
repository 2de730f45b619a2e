package com.evsavel.starpoker.ui.pokertable.sng;

/**
 * Runnable, so the showSecondNotify(false, ...) call can be posted to a handler.
 */
class TableLayerUpdateTask implements Runnable {
    final SngTableLayer layer;

    TableLayerUpdateTask(SngTableLayer sngtablelayer) {
        layer = sngtablelayer;
    }

    @Override
    public void run() {
        layer.showSecondNotify(false, 0, "");
    }
}
