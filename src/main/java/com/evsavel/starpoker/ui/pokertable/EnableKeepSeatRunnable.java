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
        // Only refreshes the menu. Its contents come from updateMenu.
        controller.updateMenu();
    }
}
