package app.resources;

public class ImDebugConfig {


    /**
     * Not final. ImChatManager.init overwrites it on every call, including repeat calls after the
     * first.
     */
    public static boolean debugMode = false;

    public static final int TIMEOUT_MS = 60000;

    public static final int POLL_INTERVAL_MS = 1000;


    public static final boolean TRACE_ENABLED = false;
    public static final boolean STRICT_MODE = false;

}
