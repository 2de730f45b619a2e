package app.network2;

import android.content.Context;

import app.http2.HttpTaskLogger;
import app.http2.HttpTypes;
import app.prefs.ConfigPrefs;
import app.store.StoreLog;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * One HTTP request: target, method, body or entity, headers, timeouts, progress counters and
 * state. Subclasses perform the transfer in execute().
 */
public abstract class HttpRequest {

	private static final String TAG = HttpRequest.class.getSimpleName();
	public static final int READ_TIMEOUT_DEFAULT = 8000;
	public static final int CONNECT_TIMEOUT_DEFAULT = 12000;
	
	public enum RequestState {
		/**
		 * The initial state for a request.
		 */
		PENDING,
		/**
		 * The request is running.
		 */
		RUNNING,
		/**
		 * The request has finished.
		 */
		FINISHED
	}

	public static interface RequestListener {
		void onStart(int totalBytes);
		void onFinish(int code);
		void onStateChanged(int percent, HttpTypes.ErrorType error);
		void onData(byte[] data, int offset);
	}

	protected final Context context;

	private HttpTaskLogger stats;
	/**聲明的target url*/
	private String url;
	/**http method*/
	private HttpTypes.HttpMethod method = HttpTypes.HttpMethod.METHOD_GET;
	/**request body*/
	private byte[] body;

	private HttpEntity entity;

	private volatile boolean canceled;

	/**http state */
	private volatile RequestState state = RequestState.PENDING;

	/**
	 * 设置请求链接
	 */
	private HttpURLConnection connection;
	/**
	 * Starts as the shared immutable empty map. addHeader swaps in a HashMap on first use, so
	 * until then getHeaders returns a map that cannot be modified.
	 */
	private Map<String, String> headers = NO_HEADERS;
	private int connectTimeout = CONNECT_TIMEOUT_DEFAULT;
	private int readTimeout = READ_TIMEOUT_DEFAULT;
	/**
	 * 重试次数
	 */
	private int retryCount = 0;

	/**
	 * Each request owns a do-nothing listener, so listener is never null and cancel() can restore
	 * it.
	 */
	private final RequestListener NO_OP_LISTENER = new NoOpListener(this);
	private volatile RequestListener listener;
	protected int statusCode = 0;

	private long contentLength = 0;
	private long startTime ;//start time
	private long endTime;//connection end time
	private long bytesRead = 0;
	private static final Map<String, String> NO_HEADERS = Collections.emptyMap();

	/**Whether keep connection*/
	private boolean keepAlive;
	
	private String referer = "";
	
	public HttpRequest(Context context) {
		// Only the application context is kept, so the request does not hold on to a shorter-lived
		// context. A null context throws here.
		this.context = context.getApplicationContext();
		this.listener = NO_OP_LISTENER;
		// The logger receives this while construction is still running, before any subclass fields
		// are assigned.
		this.stats = new HttpTaskLogger(this);
	}
	
	public HttpTaskLogger getStats() {
		return stats;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public long getBytesRead() {
		return bytesRead;
	}

	/**
	 * Accumulates across calls and is never reset here. It is not volatile or synchronized.
	 */
	public void addBytesRead(int bytesRead) {
		this.bytesRead += bytesRead;
	}

	public Context getContext() {
		return context;
	}

	public void setRetryCount(int count) {
		this.retryCount = count;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	/**
	 * Sets the url, appending "&force=1" when a forced cache clear is configured
	 * @param url
	 */
	public void setUrl(String url) {
		
		ConfigPrefs prefs = ConfigPrefs.getInstance(context);
		// The setting is read on every call, so a change only affects urls set afterwards. The
		// suffix starts with '&', so the url is expected to already carry a query, e.g.
		// "/list?p=2" becomes "/list?p=2&force=1".
		if(prefs.getUseForceClearCache()) {
			this.url = url+"&force=1";
		} else {
			this.url = url;
		}
		StoreLog.debugWithTag(TAG,this.url);
	}

	public String getUrl() {
		return url;
	}

	public void addHeader(String key, String value) {
		if (headers == NO_HEADERS) {
			headers = new HashMap<String, String>();
		}
		headers.put(key, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setMethod(HttpTypes.HttpMethod method) {
		this.method = method;
	}

	public HttpTypes.HttpMethod getMethod() {
		return method;
	}
	
	/**setBody is request body; setEntity is request entity*/
	public void setBody(byte[] body) {
		this.body = body;
	}
	
	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}
	
	public HttpEntity getEntity() {
		return entity;
	}

	public byte[] getBody() {
		return body;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public int getReadTimeout() {
		return this.readTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	/**
	 * Cancels the request. The listener is replaced by a no-op one, so no
	 * further callbacks are delivered. cancel() may be called more than once.
	 */
	public synchronized void cancel() {
		// The listener is swapped before the volatile flag is set, so a thread that sees canceled
		// as true also sees the no-op listener.
		listener = NO_OP_LISTENER;
		canceled = true;
	}

	/**
	 * 用户获取是否被取消下载
	 * @return
	 */
	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Internal use only; sets the request state.
	 * 
	 * @param state
	 */
	void setState(RequestState state) {
		this.state = state;
	}

	/**
	 * Returns the request state.
	 */
	public final RequestState getState() {
		return this.state;
	}

	/**
	 * Sets the {@code RequestListener} for this request; null is ignored.
	 * 
	 * @param listener
	 */
	protected void setListener(RequestListener listener) {
		// A null argument leaves the current listener in place. A non-null one set after cancel()
		// replaces the no-op listener again.
		if (listener != null) {
			this.listener = listener;
		}
	}

	/**
	 * Returns the listener
	 * @return
	 */
	public RequestListener getListener() {
		return listener;
	}

	/**
	 * Runs the request. It has no arguments or return value; the outcome is reported through the
	 * listener and the status fields.
	 */
	protected abstract void execute();



	/**
	 * Set http status code from the server
	 * @param statusCode
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Get the http response status code
	 * @return
	 */
	public int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Set the content length for this request
	 * @param len
	 */
	public void setContentLength(long len) {
		this.contentLength = len;
	}

	/**
	 * Get the contentLength
	 * @return
	 */
	public long getContentLength() {
		return this.contentLength;
	}

	/**
	 * To indicate whether we have the content len
	 * 
	 * @return
	 */
	public boolean hasContentLength() {
		// Zero and negative values, such as an unknown length of -1, both count as no length.
		return this.contentLength > 0;
	}

	/**
	 * Whether use keep alive connection
	 * @return
	 */
	public boolean isKeepAlive() {
		return keepAlive;
	}

	/**
	 * 设置connection keep alive
	 * @param keepAlive
	 */
	void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}


	public long getStartTime() {
		return startTime;
	}

	/**
	 * When the http connection is established
	 * @param startTime
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;

	}
	/**
	 * When the http connection is end
	 * @param currTime
	 */
	public void setEndTime(long currTime){
		this.endTime = currTime;
	}
	
	public long getEndTime(){
		return this.endTime;
	}

}
