package app.store;

import app.util2.ServerConfig;

/**
 * The server and API base URLs of the environment ServerConfig chose, read when this class loads.
 */
public class AppConfig {

    public static String defaultServerUrl = ServerConfig.getBaseHost();

    public static String defaultApiUrl = ServerConfig.getApiBaseUrl();
}
