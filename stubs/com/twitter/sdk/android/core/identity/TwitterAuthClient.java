// Stand-in for the Twitter Kit core SDK (vendor code not available). There is no Twitter here: authorize
// succeeds at once on this device with a token and secret made for it (kept for the life of the process)
// and hands the session to the callback on the main thread.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterAuthClient {

    private static TwitterAuthToken deviceToken;

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        synchronized (TwitterAuthClient.class) {
            if (deviceToken == null) {
                deviceToken = new TwitterAuthToken("tw-" + UUID.randomUUID().toString().replace("-", ""),
                        UUID.randomUUID().toString().replace("-", ""));
            }
        }
        final Result<TwitterSession> result = new Result<TwitterSession>(new TwitterSession(deviceToken));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(result);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
