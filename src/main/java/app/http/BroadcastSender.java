package app.http;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the log center's broadcasts to this app only.
 */
public class BroadcastSender {

    public static void sendPackageBroadcast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
