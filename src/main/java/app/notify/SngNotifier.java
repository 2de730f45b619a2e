package app.notify;

import android.content.Context;
import android.content.Intent;

import com.evsavel.starpoker.ui.login.SplashActivity;

import app.events2.PacketFormats;

/**
 * Reminds the player of an SNG match (cmd 711): a notification that opens the app.
 */
public class SngNotifier {
    private static SngNotifier instance;
    private final Context context;
    private SngListener listener;

    /** Who hears of an SNG match while the user sits at another table. */
    public interface SngListener {
        void onSngEvent(int handleId, String matchName, int matchState);
    }

    private SngNotifier(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SngNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new SngNotifier(context);
        }
        return instance;
    }

    public void setListener(SngListener listener) {
        this.listener = listener;
    }

    public void remind(PacketFormats.ClubEvent event) {
        if (listener != null) {
            listener.onSngEvent(event.clubId, event.name, event.status);
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MttNotifier.notify(context, event.clubId, event.name, intent);
    }
}
