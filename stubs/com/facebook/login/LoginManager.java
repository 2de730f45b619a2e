// Stand-in for the Facebook login SDK (vendor code not available). There is no Facebook here: a sign-in
// succeeds at once on this device with a token made for it (the same one for the life of the process) and
// hands it to the registered callback on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private static String deviceToken;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        synchronized (LoginManager.class) {
            if (deviceToken == null) {
                deviceToken = "fb-" + UUID.randomUUID().toString().replace("-", "");
            }
        }
        final LoginResult result = new LoginResult(new AccessToken(deviceToken));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(result);
            }
        });
    }

    public void logOut() {
        synchronized (LoginManager.class) {
            deviceToken = null;
        }
    }
}
