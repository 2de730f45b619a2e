/*
 * Posts the notification for store push messages; tapping it opens StoreActivity, and dismissing
 * it broadcasts to AppBroadcastReceiver. send builds both intents, drops messages with an empty
 * title or content, and passes the rest to PushNotification.showNotification.
 */
package com.zennebex.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsavel.starpoker.ui.person.StoreActivity;

/**
 * 商城推送
 */
public class StoreNotification extends PushNotification {

    private final PushMessage message;

    public StoreNotification(Context context, PushMessage message) {
        super(context);
        this.message = message;
    }

    @Override
    public PendingIntent getContentIntent() {
        Intent intent;

        intent = new Intent(context, StoreActivity.class);
        // NEW_TASK is needed because the activity is started from a notification, outside any
        // existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and an extra-free intent mean every store notification reuses one
        // PendingIntent, which is enough because all of them open the same screen.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public PendingIntent getDeleteIntent() {
        Intent intent = new Intent(AppBroadcastReceiver.NOTIF_PUSH_DELETE_ACTION);
        intent.setClassName(context.getPackageName(), AppBroadcastReceiver.class.getName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void send() {
        PendingIntent contentIntent = getContentIntent();
        PendingIntent deleteIntent = getDeleteIntent();

        // Both the title and content must be non-empty; a null content intent also stops the post.
        if (TextUtils.isEmpty(message.title) || TextUtils.isEmpty(message.content) || contentIntent == null) {
            return;
        }

        showNotification(context, message.notifyId, message.title, message.content, contentIntent, deleteIntent);
    }
}
