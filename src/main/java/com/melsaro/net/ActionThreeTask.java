/*
 * Runnable used by sendDeferredTwo that calls reqDismissMessage412 with the sender's room and user
 * ids and fixed byte 2.
 */
package com.melsaro.net;

class ActionThreeTask implements Runnable {
    final TableActionSender sender;

    ActionThreeTask(TableActionSender sender) {
        this.sender = sender;
    }

    public void run() {
        PokerRequests.reqDismissMessage412(sender.roomId, sender.userId, (byte) 2);
    }
}
