/*
 * Static helpers that inspect the running Android device: they read the baseband version through
 * reflection on SystemProperties, match the lowercased Build.MODEL against fixed substrings,
 * compare the SDK level with Marshmallow, test for a Samsung brand or manufacturer, and log the
 * model.
 */
package app.auth;

import android.os.Build;
import android.util.Log;

/**
 * デバイスの互換性チェックを行うクラスです。
 * 
 */
public class CompatibilityChecker {

    private static final String TAG = "Compatibility";

    /**
     * Read once at class load and shared by isSamsung.
     */
    private static String brand = Build.BRAND;

    private static String manufacturer = Build.MANUFACTURER;

    /**
     * ベースバンドのバージョンを取得します。
     * 
     * @return システムプロパティ gsm.version.baseband の値。取得に失敗した場合は空文字
     */
    public static final String getBasebandVersion() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Object instance = systemProperties.newInstance();
            // Returns "no message" when the property is unset; any reflection or invocation
            // failure falls through to the empty string below.
            return (String) systemProperties.getMethod("get", String.class, String.class).invoke(
                    instance, "gsm.version.baseband", "no message");
        } catch (Exception e) {
            // do nothing for all exceptions
        }
        return "";
    }

    public static final boolean isHuaweiNxtAl10() {
        String model = Build.MODEL;
        // Matching is by substring, so "HUAWEI NXT-AL10" and longer model strings containing it
        // both return true.
        return model != null && model.toLowerCase().contains("huawei nxt-al10");
    }

    public static final boolean isZukZ1() {
        String model = Build.MODEL;
        return model != null && model.toLowerCase().contains("zuk z1");
    }

    public static final boolean isLenovoP1() {
        String model = Build.MODEL;
        return model != null && model.toLowerCase().contains("lenovo p1");
    }

    public static final boolean isLenovoK52() {
        String model = Build.MODEL;
        return model != null && model.toLowerCase().contains("lenovo k52");
    }

    /**
     * Marshmallow 以上かどうかを判定します
     * @return M = true
     */
    public static final boolean isMarshmallowOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isSamsung() {
        // Both fields must be non-null, so brand "samsung" with a null manufacturer still gives
        // false.
        return (brand != null && manufacturer != null)
                && (brand.compareToIgnoreCase("Samsung") == 0 || manufacturer
                        .compareToIgnoreCase("Samsung") == 0);
    }

    public static void logModel() {
        Log.e(TAG, "model is " + Build.MODEL);
    }

}
