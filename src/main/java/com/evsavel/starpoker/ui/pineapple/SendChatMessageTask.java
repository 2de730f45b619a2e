package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

/**
 * Background task that passes a message string to the server request.
 */
class SendChatMessageTask implements Runnable {

    final PineappleMenuLayer layer;
    final String message;

    SendChatMessageTask(PineappleMenuLayer layer, String message) {
        this.layer = layer;
        this.message = message;
    }

    /**
     * Forwards message unchanged to PokerRequests.setMessageRead; nothing is returned to the
     * layer.
     */
    @Override
    public void run() {
        PokerRequests.setMessageRead(message);
    }
}
