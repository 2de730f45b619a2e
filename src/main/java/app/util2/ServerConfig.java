package app.util2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evsavel.starpoker.ui.debug.DebugPrefs;
import com.melsaro.net.ApiEndpoints;

import passport.PassportConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Server environments. Each ServerUrls* class writes the URL fields; the chosen environment's
 * name is kept in DebugPrefs ("debug_config", key {@link #KEY_ENV}). The system property
 * {@link #PROP_ENV} overrides the stored name, and the local environment's ports come from the
 * properties {@link #PROP_HTTP_PORT}/{@link #PROP_LOGIN_PORT} or the DebugPrefs keys of the same
 * names. The build variant flags (isOverseas, isGlobalBuild, isGooglePlayVersion) are read the same way:
 * properties {@link #PROP_OVERSEAS}, {@link #PROP_GLOBAL_BUILD}, {@link #PROP_GOOGLE_PLAY}, else DebugPrefs.
 */
public class ServerConfig {

    public static final String ENV_PRIMARY = "primary";
    public static final String ENV_SECONDARY = "secondary";
    public static final String ENV_ALTERNATE = "alternate";
    public static final String ENV_TEST = "test";
    public static final String ENV_EMPTY = "empty";
    public static final String ENV_LOCAL = "local";
    public static final String DEFAULT_ENV = ENV_LOCAL;

    public static final String KEY_ENV = "server_env";
    public static final String KEY_HTTP_PORT = "local_http_port";
    public static final String KEY_LOGIN_PORT = "local_login_port";
    public static final String PROP_ENV = "starpoker.env";
    public static final String PROP_HTTP_PORT = "starpoker.http.port";
    public static final String PROP_LOGIN_PORT = "starpoker.login.port";
    /** Port of the pay order/check server (8504 outside the local environment). */
    public static final String KEY_PAY_PORT = "local_pay_port";
    public static final String PROP_PAY_PORT = "starpoker.pay.port";
    static final int PAY_PORT = 8504;
    /** The build variant: overseas prices, global build (Google Play billing set up), Google Play pay. */
    public static final String KEY_OVERSEAS = "overseas";
    public static final String KEY_GLOBAL_BUILD = "global_build";
    public static final String KEY_GOOGLE_PLAY = "google_play";
    public static final String PROP_OVERSEAS = "starpoker.overseas";
    public static final String PROP_GLOBAL_BUILD = "starpoker.global_build";
    public static final String PROP_GOOGLE_PLAY = "starpoker.google_play";

    public static final String LOCAL_HOST = "127.0.0.1";
    public static final int DEFAULT_HTTP_PORT = 18000;
    public static final int DEFAULT_LOGIN_PORT = 18001;
    static final int DEFAULT_TCP_PORT = 8600;

    public static String mainUrl = "";
    public static String gameUrl = "";
    public static String resourceUrl = "";
    public static String chatUrl = "";
    public static String host = "";
    public static String headUploadUrl = "";
    public static String syncUrl = "";
    /** Login server address: {String host, Integer port}. */
    public static Object[] serverAddress = new Object[]{LOCAL_HOST, Integer.valueOf(DEFAULT_LOGIN_PORT)};

    private static final Map<String, ServerUrlsBase> ENVS = new LinkedHashMap<String, ServerUrlsBase>();
    private static String currentEnv = "";
    private static Context appContext;

    static {
        ENVS.put(ENV_PRIMARY, new ServerUrlsPrimary());
        ENVS.put(ENV_SECONDARY, new ServerUrlsSecondary());
        ENVS.put(ENV_ALTERNATE, new ServerUrlsAlternate());
        ENVS.put(ENV_TEST, new ServerUrlsTest());
        ENVS.put(ENV_EMPTY, new ServerUrlsEmpty());
        ENVS.put(ENV_LOCAL, new ServerUrlsLocal());
        apply(DEFAULT_ENV);
    }

    abstract static class ServerUrlsBase {
        abstract void applyUrls();
    }

    /** Reads the stored environment (or the system property) and applies it. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String env = System.getProperty(PROP_ENV);
        if (TextUtils.isEmpty(env)) {
            env = DebugPrefs.getConfig(appContext, KEY_ENV, DEFAULT_ENV);
        }
        apply(env);
    }

    public static String getCurrentEnv() {
        return currentEnv;
    }

    public static String getServerEnv() {
        return getCurrentEnv();
    }

    public static Set<String> getEnvNames() {
        return ENVS.keySet();
    }

    /**
     * Stores the environment; with applyNow the URLs change at once, otherwise at the next start.
     */
    public static void switchEnv(Context context, String env, boolean applyNow) {
        if (!ENVS.containsKey(env)) {
            return;
        }
        DebugPrefs.putConfig(context, KEY_ENV, env);
        if (applyNow) {
            apply(env);
        }
    }

    public static void setServerEnv(Context context, String env, boolean applyNow) {
        switchEnv(context, env, applyNow);
    }

    private static void apply(String env) {
        ServerUrlsBase urls = ENVS.get(env);
        if (urls == null) {
            env = DEFAULT_ENV;
            urls = ENVS.get(env);
        }
        currentEnv = env;
        urls.applyUrls();
        if (!ENV_LOCAL.equals(env)) {
            Uri game = Uri.parse(gameUrl);
            serverAddress = new Object[]{TextUtils.isEmpty(host) ? game.getHost() : host,
                    Integer.valueOf(game.getPort() > 0 ? game.getPort() : DEFAULT_TCP_PORT)};
        }
        ApiEndpoints.apply(serverAddress, getFileBaseUrl(), getApiBaseUrl(), getShareUrl());
        if (appContext != null) {
            PassportConfig.init(appContext, ENV_LOCAL.equals(env) ? mainUrl + "passport/" : "https://id.accounts.example/",
                    "YOUR_PASSPORT_APP_ID", null);
        }
    }

    public static int getLocalHttpPort() {
        return localPort(PROP_HTTP_PORT, KEY_HTTP_PORT, DEFAULT_HTTP_PORT);
    }

    public static int getLocalLoginPort() {
        return localPort(PROP_LOGIN_PORT, KEY_LOGIN_PORT, DEFAULT_LOGIN_PORT);
    }

    private static int localPort(String prop, String key, int def) {
        String value = System.getProperty(prop);
        if (TextUtils.isEmpty(value) && appContext != null) {
            value = DebugPrefs.getConfig(appContext, key, null);
        }
        try {
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The pay server's port: in the local environment the stand-in's HTTP port, unless set. */
    public static int getPayPort() {
        if (!ENV_LOCAL.equals(currentEnv)) {
            return PAY_PORT;
        }
        return localPort(PROP_PAY_PORT, KEY_PAY_PORT, getLocalHttpPort());
    }

    /** Base of the api/... paths; ends in "/". */
    public static String getBaseHost() {
        return mainUrl;
    }

    public static String getApiBaseUrl() {
        return mainUrl;
    }

    /** Host name of the main server (pay check port is added by the caller). */
    public static String getServerHost() {
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        String h = Uri.parse(mainUrl).getHost();
        return h == null ? "" : h;
    }

    /** Avatar upload URL. */
    public static String getBackupHost() {
        return headUploadUrl;
    }

    public static String getUploadHeadUrl() {
        return headUploadUrl;
    }

    public static String getFileBaseUrl() {
        return resourceUrl;
    }

    public static String getShareUrl() {
        return mainUrl + "share/spectrum";
    }

    /** Base URL of the log upload service (ends in "/": its paths are relative). */
    public static String getLogProductId() {
        return mainUrl + "log/";
    }

    /** URL the statistics service posts to. */
    public static String getVersionName() {
        return mainUrl + "stat";
    }

    public static boolean isOverseas() {
        return isSet(PROP_OVERSEAS, KEY_OVERSEAS);
    }

    public static boolean isGlobalBuild() {
        return isSet(PROP_GLOBAL_BUILD, KEY_GLOBAL_BUILD);
    }

    public static boolean isGooglePlayVersion() {
        return isSet(PROP_GOOGLE_PLAY, KEY_GOOGLE_PLAY);
    }

    /** A variant flag: the system property, else the stored setting of the same meaning; false when neither is "true". */
    private static boolean isSet(String prop, String key) {
        String value = System.getProperty(prop);
        if (TextUtils.isEmpty(value) && appContext != null) {
            value = DebugPrefs.getConfig(appContext, key, null);
        }
        return "true".equalsIgnoreCase(value);
    }
}
