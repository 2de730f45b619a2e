/*
 * Runnable that passes the message's arg1 to reportReadedRecord off the main thread and ignores
 * the call's result.
 */
package app.util2;

import android.os.Message;

import com.melsaro.net.PokerRequests;

class ClientAddTask implements Runnable {
    final MessageTransfer owner;
    final Message msg;

    ClientAddTask(MessageTransfer owner, Message message) {
        this.owner = owner;
        this.msg = message;
    }

    @Override
    public void run() {
        PokerRequests.reportReadedRecord(msg.arg1);
    }
}
