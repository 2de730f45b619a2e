package com.evsavel.starpoker.ui.pokertable;

import app.util.ActionListener;

/**
 * ActionListener that, when its action fires, calls the table controller's resumePendingVoice.
 */
class TurnEndListener implements ActionListener {
    final TableController controller;

    TurnEndListener(TableController tableController) {
        controller = tableController;
    }

    @Override
    public void onAction() {
        controller.resumePendingVoice();
    }
}
