package app.token;

/**
 * The chat token request of api.ApiConfig.requestToken.
 */
public class TokenRequest {

    /** Gets the outcome of a token request: ok and the token, or false and null. */
    public interface TokenListener {
        void onTokenResult(boolean ok, String token);
    }
}
