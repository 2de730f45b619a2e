/*
 * Static helpers for the response cache: the app's version code, the kind of active network, an
 * MD5 file name for a key, and UTF-8 text read from private files or gzip assets. None of them
 * throws. A write logs and drops its IOException, and a read returns null. Both readers hand their
 * stream to readAll, which drains it and closes it.
 */
package app.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

/**
 * Version, network and private-file helpers of the HTTP response cache.
 */
public class AppUtils {

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package manager cannot find this app's own package, so 0 means
            // the version is unknown.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that is not connected
        // all give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any type other than Wi-Fi uses the system's type name in lower case, e.g. "MOBILE"
        // becomes "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName().toLowerCase();
    }

    /** MD5 of the text as 32 lower-case hex digits; used as a cache file name. */
    public static String hashString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Sign 1 makes the digest positive, and %032x pads with leading zeros, so a digest
            // starting with a zero byte still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the name falls back to the decimal String hash,
            // which may start with "-".
            return String.valueOf(text.hashCode());
        }
    }

    public static void writePrivateFile(Context context, String name, String content) {
        try {
            // MODE_PRIVATE replaces any earlier content of the file rather than appending to it.
            FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            StoreLog.errorWithTag("AppUtils", "write " + name + ": " + e.getMessage());
        }
    }

    public static boolean privateFileExists(Context context, String name) {
        return context.getFileStreamPath(name).exists();
    }

    public static String readPrivateFile(Context context, String name) {
        try {
            return readAll(new FileInputStream(context.getFileStreamPath(name)));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readGzipAsset(Context context, String name) {
        try {
            return readAll(new GZIPInputStream(context.getAssets().open(name)));
        } catch (IOException e) {
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded only once all of them are read, so a multi-byte character
            // split across two 4096-byte reads stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
