/*
 * Runnable that, when run, asks the table controller's sound player to load all of its sounds.
 */
package com.evsavel.starpoker.ui.pokertable;

class ActionBarResetRunnable implements Runnable {
    final TableController controller;

    ActionBarResetRunnable(TableController tableController) {
        controller = tableController;
    }

    @Override
    public void run() {
        controller.soundPlayer.loadAll();
    }
}
