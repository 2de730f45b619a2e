/*
 * Base for push notifications. Each subclass supplies its tap and dismiss PendingIntents and a
 * send method, and all of them post through the shared static showNotification. showNotification
 * builds a NotificationCompat notification with the app's large and small icons, auto-cancel,
 * ticker, title, text, both intents, top priority and an empty vibration pattern. It then posts it
 * through NotificationManager and returns whether posting succeeded.
 */
package com.zennebex.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evsavel.starpoker.R;

public abstract class PushNotification {

    protected Context context;

    public PushNotification(Context context) {
        this.context = context;
    }

    public abstract PendingIntent getContentIntent();
    public abstract PendingIntent getDeleteIntent();
    public abstract void send();

    public static boolean showNotification(Context ctx, int notifyId, CharSequence title, CharSequence content,
                                           PendingIntent contentIntent, PendingIntent deleteIntent) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);

            // The cast expects a bitmap drawable; any other drawable type throws and is caught
            // below, so the method returns false.
            BitmapDrawable drawable = (BitmapDrawable) ctx.getResources().getDrawable(R.mipmap.icon_normal);
            if (null != drawable) {
                Bitmap bitmap = drawable.getBitmap();
                builder.setLargeIcon(bitmap);
            }
            // API level 21 and later get a separate small-icon resource.
            builder.setSmallIcon((Build.VERSION.SDK_INT >= 21) ? R.drawable.ic_msg_notification_lolipop : R.drawable.ic_msg_notifcation);

            // Auto-cancel removes the notification once it is tapped.
            builder.setAutoCancel(true);
            builder.setTicker(title.toString());
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setContentIntent(contentIntent);
            builder.setDeleteIntent(deleteIntent);
            builder.setPriority(Integer.MAX_VALUE);
            builder.setVibrate(new long[0]);
            // The posted id comes from nextNotificationId on every call, so each post adds a new
            // notification instead of replacing an earlier one.
            notificationManager.notify(PushMessage.nextNotificationId(), builder.getNotification());
            return true;

        } catch (Throwable e) {
            // Any failure, such as a null title in toString or the cast above, is logged and
            // reported as false; the send methods shown ignore the result.
            e.printStackTrace();
        }
        return false;
    }
}
