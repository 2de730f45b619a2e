/*
 * Action callback that calls resumePendingVoice on the controller when it fires.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import app.util.ActionListener;

class PlayerReadyListener implements ActionListener {

    final HallGameController controller;

    PlayerReadyListener(HallGameController c) {
        controller = c;
    }

    @Override
    public void onAction() {
        controller.resumePendingVoice();
    }
}
