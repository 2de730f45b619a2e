/*
 * ActionListener that, on each action callback, asks the controller to play its pending voice
 * message.
 */
package com.evsavel.starpoker.ui.pineapple;

import app.util.ActionListener;

class GameFlowListener implements ActionListener {
    final PineappleLogicController controller;

    GameFlowListener(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void onAction() {
        controller.playPendingVoiceMessage();
    }
}
