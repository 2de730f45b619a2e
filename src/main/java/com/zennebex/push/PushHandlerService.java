/*
 * Turns one raw JSON push string from its intent extra into a posted notification.
 * PushMessageParser chooses the message subtype, and that subtype's show method posts it. As an
 * IntentService, it handles the queued intents one at a time on a worker thread.
 */
package com.zennebex.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class PushHandlerService extends IntentService {

    public static final String EXTRA_ORIGIN_MESSAGE = "extra_origin_message";

    private static final String TAG = PushHandlerService.class.getSimpleName();

    public PushHandlerService() {
        super("PushHandlerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Log.d(TAG, "onHandleIntent, hashCode=" + hashCode());
            String message = intent.getStringExtra(EXTRA_ORIGIN_MESSAGE);
            // A missing or empty extra is ignored without parsing.
            if (TextUtils.isEmpty(message)) {
                Log.d(TAG, "TextUtils.isEmpty(message)");
                return;
            }
            Context context = getApplicationContext();
            PushMessage msgObject = PushMessageParser.parse(message);
            // Null means an unknown msgType or unparseable JSON, and such messages are dropped
            // silently.
            if (msgObject != null) {
                msgObject.show(context);
            }
        }
    }
}
