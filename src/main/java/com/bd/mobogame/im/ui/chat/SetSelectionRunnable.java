/*
 * Selects the stored list position when run; EditBoxClickListener posts it after a delay to bring
 * the last row into view.
 */
package com.bd.mobogame.im.ui.chat;

class  SetSelectionRunnable implements Runnable {
    final EditBoxClickListener controller;
    final int position;

    SetSelectionRunnable(EditBoxClickListener listener, int position) {
        this.controller = listener;
        this.position = position;
    }

    public void run() {
        controller.fragment.listView.setSelection(position);
    }
}
