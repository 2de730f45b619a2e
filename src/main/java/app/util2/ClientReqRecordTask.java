/*
 * Runnable scheduled for message 3001 that passes arg1 and arg2 to reqResourceAction231.
 */
package app.util2;

import android.os.Message;
import android.util.Log;

import com.melsaro.net.PokerRequests;

import org.greenrobot.eventbus.EventBus;

class ClientReqRecordTask implements Runnable {
    final MessageTransfer owner;
    final Message msg;

    ClientReqRecordTask(MessageTransfer owner, Message message) {
        this.owner = owner;
        this.msg = message;
    }

    @Override
    public void run() {
        // On failure it posts 3002 with the request's arg2 as arg1 and no obj, the same code used
        // for real results.
        if (!PokerRequests.reqResourceAction231(msg.arg1, msg.arg2)) {
            Message errMsg = Message.obtain(null, 3002, msg.arg2, 0);
            EventBus.getDefault().post(errMsg);

            Log.d("MessageTransfer", "getClientReqRecord failed : prepareResourceServer is null");
        }
    }
}
