/*
 * Runnable that passes its stored message string to PokerRequests.setMessageRead when it runs.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

class SendChatTask implements Runnable {
    final MenuLayer layer;
    final String message;

    SendChatTask(MenuLayer layer, String message) {
        this.layer = layer;
        this.message = message;
    }

    @Override
    public void run() {
        PokerRequests.setMessageRead(message);
    }
}
