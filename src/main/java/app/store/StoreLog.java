package app.store;

import android.util.Log;

/**
 * Tagged debug and error logging used by the HTTP request classes.
 */
public class StoreLog {

    public static void debugWithTag(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }

    public static void errorWithTag(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
