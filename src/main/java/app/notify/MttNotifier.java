/*
 * Builds the start reminder from the event's fields and posts it as a tappable notification; the
 * static notify is shared with SngNotifier, which passes its own intent.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.events2.PacketFormats;
import com.evsavel.starpoker.ui.mtt.MttRemindActivity;

/**
 * Reminds the player that an MTT he signed up for starts (cmd 504): a notification that opens
 * MttRemindActivity with the match's id, type and name.
 */
public class MttNotifier {
    static final String CHANNEL_ID = "match_remind";
    private static MttNotifier instance;
    private final Context context;

    private MttNotifier(Context context) {
        // The application context is kept so the singleton holds no Activity; the given context is
        // used only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context is the one kept; later contexts are ignored.
     */
    public static synchronized MttNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new MttNotifier(context);
        }
        return instance;
    }

    public void remind(PacketFormats.MttInfo event) {
        Intent intent = new Intent(context, MttRemindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id travels as a String extra while the type and name keep their own types.
        intent.putExtra("mtt_id", String.valueOf(event.mttId));
        intent.putExtra("mtt_type", event.mttType);
        intent.putExtra("mtt_name", event.mttName);
        notify(context, event.mttId, event.mttName, intent);
    }

    /**
     * The id serves as both notification id and PendingIntent request code, so a second reminder
     * with the same id replaces the first and, through FLAG_UPDATE_CURRENT, its extras.
     */
    static void notify(Context context, int id, String text, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from API 26 on; creating an existing channel again does not add a second
        // one.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        PendingIntent pi = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The title is the app's label; a null text shows as an empty line.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text == null ? "" : text)
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }
}
