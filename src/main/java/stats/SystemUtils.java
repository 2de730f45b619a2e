/*
 * Static helpers for device and app facts: identifiers, app version, network state and type,
 * package signatures and their digests, Base64, URL checks and permission checks. Identifiers and
 * version values are cached in static fields after the first successful query, so later calls skip
 * the system service. Signature digests come from getPackageInfoWithFlags with GET_SIGNATURES, are
 * hashed by digest and hex-encoded by bytesToHex; getMyselfSignMd5 also persists its result in
 * StatCache. Timing and error logs are written only when StatisticManager.isLocationEnabled()
 * returns true.
 */
package stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.statistic.control.StatisticManager;

/**
 * 操作系统相关，比如获取手机操作系统版本，网络状态
 */
public class SystemUtils {

    /**
     * Durations in milliseconds; ONE_DAY is 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60 * ONE_SECOND;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Sizes in bytes with a factor of 1024; ONE_GB is 1,073,741,824.
     */
    public static final long ONE_KB = 1024;
    public static final long ONE_MB = 1024 * ONE_KB;
    public static final long ONE_GB = 1024 * ONE_MB;

    /**
     * Values returned by getNetworkType: NETWORK_NONE when nothing is connected, NETWORK_WIFI,
     * NETWORK_LTE, NETWORK_UNKNOWN, or the empty NETWORK_TYPE_EMPTY for other mobile types.
     */
    public static final String NETWORK_UNKNOWN = "UNKNOWN";
    public static final String NETWORK_NONE = "NONETWORK";
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_TYPE_EMPTY = "";
    public static final String NETWORK_EMPTY = "";
    public static final String NETWORK_LTE = "LTE";
    private static final String TAG = "MsUtils";

    //缓存一次
    private static String cachedImei;
    /**
     * A null or empty cached value counts as missing, so a query that returned null is repeated on
     * the next call.
     */
    private static String cachedMacAddress;
    private static String cachedVersionName;
    /**
     * -1 marks a code not yet loaded; any real version code replaces it.
     */
    private static int cachedVersionCode = -1;

    private SystemUtils() {
    }

    /**
     * 获取[International Mobile Equipment Identity]国际移动设备识别码
     */
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(cachedImei)) {
            // The system service is queried only while nothing non-empty is cached, so a later
            // null answer never replaces a cached value.
            cachedImei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        return cachedImei;
    }

    /**
     * 获取手机MAC地址
     * <pre class="prettyprint">
     * <uses-permission android:name="android.permission.ACCESS_WIFI_STATE"></uses-permission>
     * </pre>
     */
    public static String getMacAddress2(Context context) {
        if (TextUtils.isEmpty(cachedMacAddress)) {
            // Uses the same caching rule as getImei: a null or empty address is asked for again on
            // the next call.
            cachedMacAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        }
        return cachedMacAddress;
    }

    /**
     * 获取当前App的VersionCode
     *
     * @param context
     * @return 失败返回0
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        // A cached code is returned without querying PackageManager.
        if (cachedVersionCode != -1) {
            versionCode = cachedVersionCode;
        } else {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    cachedVersionCode = packageInfo.versionCode;
                    versionCode = cachedVersionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * 获取当前App的versionName
     *
     * @param context
     * @return 失败返回""
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        // A null or empty versionName is not treated as cached, so the lookup repeats on the next
        // call.
        if (!TextUtils.isEmpty(cachedVersionName)) {
            versionName = cachedVersionName;
        } else {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    cachedVersionName = packageInfo.versionName;
                    versionName = cachedVersionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * 判断是否有可用网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context reports no network instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        String networkType = NETWORK_UNKNOWN;
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The TD-SCDMA subtype is matched by name and reported as the empty type before
                // any subtype number is mapped.
                if ("TD-SCDMA".equals(networkInfo.getSubtypeName())) {
                    networkType = NETWORK_TYPE_EMPTY;
                } else {
                    int netType = networkInfo.getSubtype();
                    networkType = getNetworkTypeName(netType);
                }

            } else {
                networkType = NETWORK_UNKNOWN;
            }
        } else {
            // Covers both the case of no active network and an active one that is not connected.
            networkType = NETWORK_NONE;
        }

        return networkType;
    }

    /**
     * Maps a TelephonyManager subtype to a label: LTE gives "LTE", NETWORK_TYPE_UNKNOWN and any
     * unlisted subtype give "UNKNOWN", and each other listed subtype gives the empty string.
     */
    private static String getNetworkTypeName(int netType) {
        String type = NETWORK_UNKNOWN;

        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                type = NETWORK_UNKNOWN;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                type = NETWORK_LTE;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                type = NETWORK_TYPE_EMPTY;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                type = NETWORK_TYPE_EMPTY;
                break;

        }
        return type;
    }

    /**
     * Writes two lowercase hex digits per byte, so the output is twice as long as the input; a
     * null array throws NullPointerException.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so adding 256 maps -128..-1 to 128..255: -1 becomes 255 and
            // prints "ff".
            if (digital < 0) {
                digital += 256;
            }
            // toHexString drops leading zeros, so values under 16 need a pad: 10 becomes "0a".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * base64位加密
     */
    public static String base64Encode(String content) {
        // Uses the platform default charset with no '=' padding and no line breaks, so "ab"
        // encodes to "YWI"; null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(content)) {
            content = Base64.encodeToString(content.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return content;
    }

    public static String base64Decode(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Decodes with the same flags as base64Encode and builds the string in the default
            // charset. Null or empty input is returned unchanged, and invalid Base64 makes
            // Base64.decode throw IllegalArgumentException to the caller.
            content = new String(Base64.decode(content, Base64.NO_PADDING | Base64.NO_WRAP));
        }
        return content;
    }

    /**
     * 判断url是否满足 http/https 格式。
     *
     * @param url 地址。
     * @return true：符合 http/https 格式，false：不符合。
     */
    public static boolean isHttpUrl(String url) {
        boolean isHttpsUrl = false;
        if (null != url) {
            Uri uri = Uri.parse(url);
            if (null != uri) {
                String scheme = uri.getScheme();
                // The scheme is compared with equals, so only the exact strings "http" and "https"
                // pass; a null url or a url with no scheme gives false.
                if (null != scheme && (scheme.equals("http") || scheme.equals("https"))) {
                    isHttpsUrl = true;
                }
            }
        }
        return isHttpsUrl;
    }

    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        return getPackageInfoWithFlags(context, packageName, 0);
    }

    /**
     * Returns null when the package is not installed, and the NameNotFoundException is logged only
     * when the flag is on. Elapsed nanoseconds are logged under the same flag; start stays 0
     * otherwise.
     */
    public static PackageInfo getPackageInfoWithFlags(Context context, String packageName, int flags) {
        long start = 0;
        if (StatisticManager.isLocationEnabled())
            start = System.nanoTime();

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            if (StatisticManager.isLocationEnabled()) {
                Log.e(TAG, "getPackageInfo error:" + e.getMessage() + " flag=" + flags);
            }
        }

        if (StatisticManager.isLocationEnabled()) {
            Log.d(TAG, "getPackageInfo take(ns) " + (System.nanoTime() - start) + " flag=" + flags);
        }
        return packageInfo;
    }

    /**
     * 获取指定包名的应用的签名md5
     *
     * @param context：任意的应用上下文，
     * @return
     */
    public static String getPackageSignMd5(Context context, String packageName) {
        // GET_SIGNATURES makes the returned PackageInfo carry signatures. Only the first signature
        // is hashed, and "" is returned when the package or its signatures are missing.
        PackageInfo packageInfo = getPackageInfoWithFlags(context, packageName, PackageManager.GET_SIGNATURES);
        if (packageInfo != null && (packageInfo.signatures != null && packageInfo.signatures.length > 0)) {
            return digest(packageInfo.signatures[0].toByteArray());
        }
        return "";
    }

    /**
     * MD5 消息摘要，获取应用自身的签名md5
     *
     * @param context：应用自身的上下文，
     * @return
     * @see PackageManager#getPackageInfo(String, int)
     */
    public static String getMyselfSignMd5(Context context, PackageInfo packageInfo) {
        // Once a non-empty digest is stored in StatCache, it is returned from there on every later
        // call, so StatCache.init must already have run.
        long start = 0;
        if (StatisticManager.isLocationEnabled()) {
            start = System.nanoTime();
        }
        StatCache statCache = StatCache.getInstance();
        String signMd5 = statCache.getAppItselfName();
        if (TextUtils.isEmpty(signMd5)) {
            // A PackageInfo from the caller is used only if it carries signatures; otherwise the
            // app's own package is looked up with GET_SIGNATURES.
            if (packageInfo != null && (packageInfo.signatures != null && packageInfo.signatures.length > 0)) {
                signMd5 = digest(packageInfo.signatures[0].toByteArray());
            } else {
                signMd5 = getPackageSignMd5(context, context.getPackageName());
            }
            // Stored even when the result is empty, in which case the next call computes it again.
            statCache.setAppItselfName(signMd5);
        }
        if (StatisticManager.isLocationEnabled()) {
            Log.d(TAG, "getMyselfSignMd5 take(ns) " + (System.nanoTime() - start));
        }
        return signMd5;
    }

    /**
     * MD5 消息摘要
     *
     * @param bytes
     * @return
     */
    public static String digest(byte[] bytes) {
        // Hashes with the MessageDigest that getInstance returns and hex-encodes the result
        // through bytesToHex; a NoSuchAlgorithmException is printed and null is returned.
        String resultString = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("");
            md5.update(bytes);
            resultString = bytesToHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Throws IllegalArgumentException naming the argument; for name "url" the message is "[url]
     * argument should not be empty!". Null counts as empty.
     */
    public static void checkNotEmpty(String argument, String name) {
        if (TextUtils.isEmpty(argument)) {
            throw new IllegalArgumentException("[" + name + "] argument should not be empty!");
        }
    }

    public static boolean hasPermission(Context aContext, String permission) {
        // Before Android 6.0 (API 23) permissions are granted at install time, so no runtime check
        // is made and true is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(aContext, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
