package com.bd.mobogame.im.ui.chat;

class  SetSelectionRunnable implements Runnable {
    final PineappleLayerController controller;
    final int position;

    SetSelectionRunnable(PineappleLayerController paramPineappleLayerController, int position) {
        this.controller = paramPineappleLayerController;
        this.position = position;
    }

    /**
     * Runs later from ThreadUtil.postDelayed and selects the position captured when it was
     * created.
     */
    public void run() {
        controller.fragment.listView.setSelection(position);
    }
}
