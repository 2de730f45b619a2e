/*
 * Runs WinPanel.dealCards from the message queue; WinPanel.show posts it 50 ms after filling the
 * panel.
 */
package com.evsavel.starpoker.ui.pokertable;

class DealWinCardsRunnable implements Runnable {
    final WinPanel panel;

    DealWinCardsRunnable(WinPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.dealCards();
    }
}
