/*
 * Runnable that calls loadAll on the controller's volume bar, the same object that plays the
 * table's sound effects.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

class ViewRefreshTask implements Runnable {
    final HallGameController controller;

    ViewRefreshTask(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void run() {
        controller.volumeBar.loadAll();
    }
}
