/*
 * Receives the final outcome of an HTTP request task: one success or one failure callback.
 */
package app.http2;

public interface HttpListener {

    void onSuccess(int retryCount);
    
    void onFailure(int retryCount, int statusCode);
    
}
