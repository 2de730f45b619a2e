package app.im.dispatch;

import android.os.Message;

import passport.PassportApi;

final class PassportLoginTask implements Runnable {

    final String country;
    final String username;
    final String password;

    PassportLoginTask(String country, String username, String password) {
        this.country = country;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // Blocks until login returns. The error code is read only after that and goes into arg1,
        // with the result string as obj, on a message whose what is 300.
        String result = PassportApi.getInstance().login(country, username, password);
        org.greenrobot.eventbus.EventBus.getDefault().post(Message.obtain(null, 300, PassportApi.getInstance().getErrorCode(), 0, result));
    }
}
