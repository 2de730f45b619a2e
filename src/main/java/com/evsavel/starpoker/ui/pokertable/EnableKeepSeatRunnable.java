/*
 * Runnable that, when run, logs a message and sets the keep-seat item of the table controller's
 * menu layer visible.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.util.Log;

class EnableKeepSeatRunnable implements Runnable {
    final TableController controller;

    EnableKeepSeatRunnable(TableController tableController) {
        controller = tableController;
    }

    @Override
    public void run() {
        Log.i("GameLogicController", "runnable for enable keep seat.");
        // Only refreshes the menu: the keep-seat item shows again.
        controller.menuLayer.setKeepSeatVisible(true);
    }
}
