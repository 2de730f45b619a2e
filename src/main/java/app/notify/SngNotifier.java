package app.notify;

import android.content.Context;
import android.content.Intent;

import com.evsavel.starpoker.ui.login.SplashActivity;

import app.events2.PacketFormats;

/**
 * Reminds the player of an SNG match (cmd 711): the screen that set a listener (an SNG waiting room
 * or table) gets the event, otherwise a notification opens the app.
 */
public class SngNotifier {
    private static SngNotifier instance;
    private static SngListener listener;

    /** An SNG event: its status, the SNG's name and its room id. */
    public interface SngListener {
        void onSngEvent(int type, String name, int roomId);
    }

    /** The listener that gets the events from now on; null brings back the notification. */
    public static synchronized void setListener(SngListener sngListener) {
        listener = sngListener;
    }
    private final Context context;

    private SngNotifier(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SngNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new SngNotifier(context);
        }
        return instance;
    }

    public void remind(PacketFormats.ClubEvent event) {
        SngListener current;
        synchronized (SngNotifier.class) {
            current = listener;
        }
        if (current != null) {
            current.onSngEvent(event.clubType, event.name, event.clubId);
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MttNotifier.notify(context, event.clubId, event.name, intent);
    }
}
