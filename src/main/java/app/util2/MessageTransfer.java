/*
 * Bridges network events and app screens over the default EventBus. Each PacketFormats event is
 * turned, on the main thread, into an android Message with a fixed what code and posted back to
 * the bus. Messages carrying request codes become tasks run through ThreadUtil.executeCached. One
 * instance registers itself on creation, so no event reaches it before the first getInstance call.
 */
package app.util2;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.events2.PacketFormats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集消息，分发消息
 */
public class MessageTransfer {

    private static final String TAG = "MessageTransfer";

    static MessageTransfer instance = null;

    /**
     * synchronized stops two threads from each building an instance. Two instances would register
     * two subscribers and double every post.
     */
    public synchronized static MessageTransfer getInstance() {
        if (instance == null) {
            instance = new MessageTransfer();
        }

        return instance;
    }

    private MessageTransfer() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewClientAdd(PacketFormats.NewClientAdd event) {
        // The arguments are handler, what, arg1 and arg2. No handler is set because the message
        // travels over EventBus, not through a Handler.
        Message msg = Message.obtain(null, 3000, 0, 0);
        msg.obj = event.data;
        Log.d(TAG, "receive new client add request");
        // handleMessage also receives this Message, since it subscribes to every Message. 3000 and
        // the other result codes fall through to its default branch.
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCtrlManagerResult(PacketFormats.CtrlManagerResult event) {
        Log.d(TAG, "recv ctrl manager request result");
        Message msg = Message.obtain(null, 3002, event.arg, 0);
        msg.obj = event.data;
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUpdate(PacketFormats.RoomUpdate event) {
        Message msg = Message.obtain(null, 3003, 0, 0);
        // 房间名需转义，避免破坏JSON结构
        msg.obj = "{\"roomUid\":" + event.roomUid + ",\"roomName\":"
                + JSONObject.quote(String.valueOf(event.roomName)) + "}";
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerLeave(PacketFormats.PlayerLeave event) {
        Message msg = Message.obtain(null, 3005, event.playerId, 0);
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewRequestResult(PacketFormats.NewRequestResult event) {
        Message msg = Message.obtain(null, 3020, 0, 0);
        msg.obj = event.data;
        Log.d(TAG, "receive new request result");
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignUpResult(PacketFormats.SignUpRequestResult event) {
        // arg1 carries the unread count and arg2 the extra value. MineReqRecordTask posts the same
        // code with 0 and its own arg2 when a request fails.
        Message msg = Message.obtain(null, 3022, event.unreadCount, event.extra);
        msg.obj = event.data;
        EventBus.getDefault().post(msg);

        Log.d(TAG, "recv sing up request result, unReadCount = " + event.unreadCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignUpProcessResult(PacketFormats.ProcessSignUpResult event) {
        Message msg = Message.obtain(null, 3007);

        JSONObject data = new JSONObject();
        try {
            data.put("permit", event.permit);
            data.put("successIds", event.successIds);
            data.put("failedIds", event.failedIds);
            data.put("leftCount", event.leftCount);
            // If a put throws, obj stays null and the message is still posted below. Subscribers
            // must therefore accept a 3007 with no data, which SignUpProcessTask also sends.
            msg.obj = data.toString();

            Log.d(TAG, "recv process sing up result : " + data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Message msg) {

        // Only request codes are acted on. Each task runs on a pooled thread, so the request calls
        // do not block the main thread this subscriber runs on.
        switch (msg.what) {
            case 3001: {
                Log.i(TAG, "begin request ctrl manager list");
                ThreadUtil.executeCached(new ClientReqRecordTask(MessageTransfer.this, msg));
                break;
            }
            case 3004: {
                ThreadUtil.executeCached(new ClientAddTask(MessageTransfer.this, msg));
            }
            break;
            case 3021: {
                Log.i(TAG, "begin request mine sing up list");
                ThreadUtil.executeCached(new MineReqRecordTask(MessageTransfer.this, msg));
            }
            break;
            case 3006: {
                // obj is required because SignUpProcessTask calls obj.toString(). A null or empty
                // obj is logged and dropped, and no reply message is posted.
                if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                    Log.e(TAG, "IM_REQ_PORCESS_MESSAGE faield, invaildate param");
                    break;
                }

                Log.d(TAG, "begin process sing up");
                ThreadUtil.executeCached(new SignUpProcessTask(MessageTransfer.this, msg));
                break;
            }
            default:
                break;
        }
    }
}
