/*
 * Holds process-wide settings for PassportApi: the app context, app id and secret, a default
 * service base URL, and per-country base URL overrides keyed by the lowercased country string.
 */
package passport;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PassportConfig {
    private static Context appContext = null;

    // passport service base URL
    private static String defaultBaseUrl = "https://id.accounts.example/";

    // passport service app id
    private static String appId = null;

    // passport service app secret
    private static String appSecret = null;

    // if passport service url depends on the country
    private static Map<String, String> countryBaseUrls = new HashMap<>();

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getBaseUrl(String country) {
        // Lowercasing with Locale.US matches setBaseUrl, so "CN" and "cn" hit the same entry.
        // Unknown countries fall back to the default URL, and a null country throws.
        String url = countryBaseUrls.get(country.toLowerCase(Locale.US));
        return url == null ? defaultBaseUrl : url;
    }

    public static void setBaseUrl(String country, String baseUrl) {
        countryBaseUrls.put(country.toLowerCase(Locale.US), baseUrl);
    }

    /**
     * Replaces the default URL but leaves per-country overrides in place.
     */
    public static synchronized void init(Context context, String serviceUrl, String appId, String appSecret) {
        PassportConfig.appContext = context;
        PassportConfig.defaultBaseUrl = serviceUrl;
        PassportConfig.appId = appId;
        PassportConfig.appSecret = appSecret;
    }
}
