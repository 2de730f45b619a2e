package app.util2;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * The two device-id sources DeviceInfo reads: a fresh random uuid (DeviceInfo stores it in
 * AppPrefs, so it is made once per install) and the system's Android id.
 */
class DeviceIdSource {

    static String getUuid(Context context) {
        return UUID.randomUUID().toString();
    }

    static String getExtraId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
