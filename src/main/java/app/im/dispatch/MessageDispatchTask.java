package app.im.dispatch;

import android.os.Message;

import passport.PassportApi;

final class MessageDispatchTask implements Runnable {

    final String type;
    final String data;
    final String from;

    MessageDispatchTask(String type, String data, String from) {
        this.type = type;
        this.data = data;
        this.from = from;
    }

    @Override
    public void run() {
        // Blocks until login returns. The error code is read only after that and goes into arg1,
        // with the result string as obj, on a message whose what is 300.
        String result = PassportApi.getInstance().login(type, data, from);
        org.greenrobot.eventbus.EventBus.getDefault().post(Message.obtain(null, 300, PassportApi.getInstance().getErrorCode(), 0, result));
    }
}
