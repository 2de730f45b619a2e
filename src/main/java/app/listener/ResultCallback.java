/*
 * Callback for an operation that yields a result of type T, reporting success, an error code with
 * a message, or progress.
 */
package app.listener;

public interface ResultCallback <T> {
    public void onSuccess(T result);
    public void onError(int errorCode, String errorMessage);
    public void onProgress(float progress);
}
