/*
 * Action listener that calls the game logic's resumeVoice whenever its action fires.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import app.util.ActionListener;

class TurnListener implements ActionListener {
    final OmahaGameLogic logic;

    TurnListener(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void onAction() {
        logic.resumeVoice();
    }
}
