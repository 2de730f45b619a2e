package im.callback;

/**
 * The callback a BossHttpClient request's settings (HttpRequestConfig) carry along.
 */
public interface RequestCallback {
}
