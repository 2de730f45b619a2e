/*
 * Runnable scheduled for message 3021 that calls reqResourceAction236 with a fixed 0, the
 * message's arg2 and true.
 */
package app.util2;

import android.os.Message;
import android.util.Log;

import com.melsaro.net.PokerRequests;

import org.greenrobot.eventbus.EventBus;

class MineReqRecordTask implements Runnable {
    final MessageTransfer owner;
    final Message msg;

    MineReqRecordTask(MessageTransfer owner, Message message) {
        this.owner = owner;
        this.msg = message;
    }

    @Override
    public void run() {
        // On failure it posts 3022 with arg1 0 and the original arg2, matching the onSignUpResult
        // layout, so listeners read zero unread.
        if (!PokerRequests.reqResourceAction236(0, msg.arg2, true)) {
            Message errMsg = Message.obtain(null, 3022, 0, msg.arg2);
            EventBus.getDefault().post(errMsg);

            Log.d("MessageTransfer", "getMineReqRecord failed : prepareResourceServer is null");
        }
    }
}
