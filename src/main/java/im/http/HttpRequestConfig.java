/*
 * Describes one request for BossHttpClient.execute: URL, method, headers, optional form parameters
 * or a body stream with its length, and an attempt count. By default it is a GET with one attempt
 * and no body.
 */
package im.http;

import im.callback.RequestCallback;

import java.io.InputStream;
import java.util.Map;

public class HttpRequestConfig {
    private String url;

    private Map<String, String> headers = null;
    /**
     * Must be exactly "GET", "POST" or "PUT" for BossHttpClient to build a request.
     */
    private String method = "GET";
    private Map<String, String> formParams = null;
    private InputStream bodyStream;
    /**
     * The stream is sent only when this is above zero, so setBodyStream also needs setBodyLength.
     */
    private int bodyLength = 0;
    @SuppressWarnings("unused")
    private boolean followRedirects = true;        // 自动跟随重定向。
    /**
     * Counts total attempts, not extra ones; there is no setter here, so configs built by these
     * constructors get one attempt.
     */
    private int retryCount = 1;                    // 重试次数。
    @SuppressWarnings("unused")
    private int timeoutMillis = 20000;        // 超时时间。
    @SuppressWarnings("unused")
    private String proxyHost = null;                // 代理服务器主机名。
    @SuppressWarnings("unused")
    private int proxyPort = 3128;                // 代理服务器端口。
    private RequestCallback callback = null;

    /**
     * Leaves the method as GET with no form parameters.
     */
    public HttpRequestConfig(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /**
     * The method string is stored as given, with no case normalisation.
     */
    public HttpRequestConfig(String url, Map<String, String> headers, String method, Map<String, String> formParams) {
        this.url = url;
        this.headers = headers;
        this.method = method;
        this.formParams = formParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void setBodyStream(InputStream bodyStream) {
        this.bodyStream = bodyStream;
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public InputStream getBodyStream() {
        return bodyStream;
    }

    public int getBodyLength() {
        return bodyLength;
    }

    public RequestCallback getCallback() {
        return callback;
    }

}
