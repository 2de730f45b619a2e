/*
 * Runnable scheduled for message 3006 that sends arg1 and obj's text through
 * reqProcessCtrlMessage. obj must be non-null, which MessageTransfer checks before scheduling.
 */
package app.util2;

import android.os.Message;

import com.melsaro.net.PokerRequests;

import org.greenrobot.eventbus.EventBus;

class SignUpProcessTask implements Runnable {
    final MessageTransfer owner;
    final Message msg;

    SignUpProcessTask(MessageTransfer owner, Message message) {
        this.owner = owner;
        this.msg = message;
    }

    @Override
    public void run() {
        if (!PokerRequests.reqProcessCtrlMessage(msg.arg1, msg.obj.toString())) {
            // A false return posts a bare 3007, so listeners get the process-result code with a
            // null obj.
            Message errMsg = Message.obtain(null, 3007);
            EventBus.getDefault().post(errMsg);
        }
    }
}
