package com.melsaro.net;

/**
 * Addresses outside the api/... paths. ServerConfig sets them whenever an environment is applied,
 * so they always point at the chosen environment's servers.
 */
public class ApiEndpoints {

    /** TCP login server: {String host, Integer port}. */
    public static Object[] LOGIN_SERVER = new Object[]{"127.0.0.1", Integer.valueOf(18001)};

    /** Player avatar URL; the player id is appended. */
    public static String AVATAR_URL_PREFIX = "";

    /** Nickname check at registration (GET, param nickname; status 1 = taken). */
    public static String NICKNAME_URL = "";

    /** Nickname check when the profile is saved (same request as NICKNAME_URL). */
    public static String NICKNAME_CHECK_URL = "";

    /** Hand spectrum web page (params info_id, lan). */
    public static String SPECTRUM_URL = "";

    public static void apply(Object[] loginServer, String fileBaseUrl, String apiBaseUrl, String shareUrl) {
        LOGIN_SERVER = loginServer;
        AVATAR_URL_PREFIX = fileBaseUrl + "dzfile/img/";
        NICKNAME_URL = apiBaseUrl + "api/user/check-nick";
        NICKNAME_CHECK_URL = NICKNAME_URL;
        SPECTRUM_URL = shareUrl;
    }
}
