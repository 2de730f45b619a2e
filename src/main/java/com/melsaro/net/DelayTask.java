/*
 * Runnable used by sendDelay that calls reqDismissMessage413 with the sender's room and user ids
 * and the stored int, unchanged.
 */
package com.melsaro.net;

class DelayTask implements Runnable {
    final TableActionSender sender;
    final int value;

    DelayTask(TableActionSender sender, int n) {
        this.sender = sender;
        this.value = n;
    }

    public void run() {
        PokerRequests.reqDismissMessage413(sender.roomId, sender.userId, value);
    }
}
