/*
 * Receives the broadcast that every notification class shown sets as its delete intent, which
 * fires when a push notification is dismissed. It recognises that broadcast by its action string.
 */
package com.zennebex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppBroadcastReceiver extends BroadcastReceiver {

    public static final String NOTIF_PUSH_DELETE_ACTION = "com.zennebex.push.NOTIF_PUSH_DELETE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NOTIF_PUSH_DELETE_ACTION.equals(intent.getAction())) {
            //To: 删除推送通知
        }
    }
}
