/*
 * Runnable, handed to ThreadUtil.executeCached by sendSignalAsync, that calls reqDismissMessage410
 * with the sender's room id, user id and stored byte.
 */
package com.melsaro.net;

class ActionOneTask implements Runnable {
    final TableActionSender sender;
    final byte value;

    ActionOneTask(TableActionSender sender, byte value) {
        this.sender = sender;
        this.value = value;
    }

    public void run() {
        PokerRequests.reqDismissMessage410(sender.roomId, sender.userId, value);
    }
}
