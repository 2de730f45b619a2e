package com.evsavel.starpoker.ui.pineapple;

import app.util.ActionListener;

class GameFlowListener implements ActionListener {
    final PineappleLayerController controller;

    GameFlowListener(PineappleLayerController controller) {
        this.controller = controller;
    }

    /**
     * Resumes pending voice on every action.
     */
    @Override
    public void onAction() {
        controller.resumePendingVoice();
    }
}
