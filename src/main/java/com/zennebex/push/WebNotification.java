/*
 * Posts the notification for web push messages; tapping it opens WebViewActivity with the
 * message's URL and notification title as extras. send builds the content and delete intents,
 * drops messages with an empty title or content, and posts the rest through
 * PushNotification.showNotification.
 */
package com.zennebex.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsavel.starpoker.commonview.WebViewActivity;

public class WebNotification extends PushNotification {

    private final WebMessage message;

    public WebNotification(Context context, WebMessage message) {
        super(context);
        this.message = message;
    }

    @Override
    public PendingIntent getContentIntent() {
        Intent intent;

        intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", message.webUrl);
        intent.putExtra("title", message.title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each web notification takes a request code of its own (message.notifyId is never set),
        // so it keeps its own PendingIntent and extras.
        return PendingIntent.getActivity(context, PushMessage.nextNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public PendingIntent getDeleteIntent() {
        Intent intent = new Intent(AppBroadcastReceiver.NOTIF_PUSH_DELETE_ACTION);
        intent.setClassName(context.getPackageName(), AppBroadcastReceiver.class.getName());
        // Request code 0 with no extras means every web notification shares one delete
        // PendingIntent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void send() {
        // getContentIntent takes an id from the shared counter even when send then returns early,
        // so skipped messages still advance it. For example, with the counter at 143232 the intent
        // takes 143233 and the posted notification 143234.
        PendingIntent contentIntent = getContentIntent();
        PendingIntent deleteIntent = getDeleteIntent();

        // The check covers only the title and content; webUrl isn't tested here.
        if (TextUtils.isEmpty(message.title) || TextUtils.isEmpty(message.content) || contentIntent == null) {
            return;
        }

        showNotification(context, message.notifyId, message.title, message.content, contentIntent, deleteIntent);
    }
}
