/*
 * Runnable used by sendKeepSeatRequest that calls reqDismissMessage412 with the sender's room and
 * user ids and fixed byte 1.
 */
package com.melsaro.net;

class KeepSeatTask implements Runnable {
    final TableActionSender sender;

    KeepSeatTask(TableActionSender sender) {
        this.sender = sender;
    }

    public void run() {
        PokerRequests.reqDismissMessage412(sender.roomId, sender.userId, (byte) 1);
    }
}
