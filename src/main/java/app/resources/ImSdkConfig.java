package app.resources;

public class ImSdkConfig {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    
    
    /**
     * Of these codes, only ERROR_TOKEN_INVALID leads to a delayed re-login in
     * ImChatManager.handleLoginError.
     */
    public static final int ERROR_LOGIN_FAILED = 100001;

    /**
     * token无效.
     */
    public static final int ERROR_TOKEN_INVALID = 100002;

    public static final int ERROR_CONNECT_FAILED = 100003;

    
}
