/*
 * Base for HTTP requests that parse their own response and report the outcome through an
 * HttpListener. The constructor registers an HttpTaskCallback as the request listener. That
 * callback creates the response buffer at start, fills it as data arrives, and at the end calls
 * parseResponse and then deliverSuccess or deliverFailure. Optional flags make the callback load a
 * saved response at start (preloadCache) or after an error (cacheOnError), store a response that
 * parsed successfully (cacheResponse), or cancel right after start (pushCache). Results go to
 * listener2 directly or, when a callback Handler is set, are posted to it through the Notify
 * runnables.
 */
package app.http2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.network2.HttpRequest;
import app.store.AppUtils;
import app.util2.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

// http 请求任务类
// 子类实现execute方法用于执行任务, 以及定义自定义的HttpListener
//
public abstract class HttpRequestTask extends HttpRequest {

	public static String baseHost = ServerConfig.getBaseHost();
	public static String serverUrl = "http://" + ServerConfig.getServerHost() + ":" + ServerConfig.getPayPort();
	public static String backupHost = ServerConfig.getBackupHost();
	
	
	private static final boolean DEBUG = true;
	private static final String TAG = "HttpRequestTask";

	// default keys
	protected final String responseCodeKey  = "retCode";
	protected final String responseMsgKey   = "retMsg";
	protected final String responseDataKey  = "data";
	
	/**
	 * Receiver of the final outcome. It is set through setState and read directly by the Notify
	 * runnables, so a null value silences all delivery.
	 */
	protected HttpListener listener2;	
	private HttpRequest.RequestListener taskCallback;

	private String cacheKey; // 缓存文件
	// -------------------------------
	private Handler callbackHandler;

	/**
	 * Response accumulator. The callback's onStart creates it, onData appends to it through
	 * responseStream, and onFinish decodes it. closeStreams then closes and nulls it.
	 */
	ByteArrayOutputStream responseBuffer;
	DataOutputStream responseStream;

	// extention flags
	boolean cacheResponse;
	/**
	 * The callback reads these flags. preloadCache loads the saved response when the request
	 * starts, and cacheOnError loads it when an engine error is reported.
	 */
	boolean preloadCache;
	boolean cacheOnError;

	// cancel the request as soon as it starts
	boolean pushCache;
	
	// set when the request was cancelled because of pushCache
    boolean servedFromCache;
    
    // val for error code.
    int errorCode;
	
	/**
	 * Installs HttpTaskCallback as the underlying request listener, so every engine callback for
	 * this request flows through it into this task.
	 */
	public HttpRequestTask(Context context) {
		super(context);
		
		taskCallback = new HttpTaskCallback(this);
		super.setListener(this.taskCallback);
	}
	
	public void setCacheResponse(boolean cacheResponse) {
		this.cacheResponse = cacheResponse;
	}
	
	public void setPreloadCache(boolean preloadCache) {
		this.preloadCache = preloadCache;
	}
	
	public void setCacheOnError(boolean cacheOnError) {
		this.cacheOnError = cacheOnError;
	}

	public boolean getCacheResponse() {
		return this.cacheResponse;
	}
	
	public boolean getPreloadCache() {
		return this.preloadCache;
	}
	
	public boolean getCacheOnError() {
		return this.cacheOnError;
	}

	/**
	 * Names a gzip asset that loadCache reads only when no private cache file exists for the
	 * request. A null or empty value disables this fallback.
	 */
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	
    
    public void setPushCache(boolean pushCache) {
        this.pushCache = pushCache;
    }
    
    public int getErrorCode() {
        return errorCode;
    }
    
	public void setState(HttpListener state) {
		this.listener2 = state;
	}

	/**
	 * With a Handler set, success, cache and failure callbacks are posted to that Handler's thread
	 * instead of running on the thread that delivers them.
	 */
	public void setCallbackHandler(Handler handler) {
		this.callbackHandler = handler;
	}

	/**
	 * Builds the request (method, url, body) before it is sent; subclasses override this or execute().
	 */
	protected void prepareRequest() {
	}

	/**
	 * The default execute only calls prepareRequest. A subclass that overrides execute replaces
	 * this call unless it calls super.
	 */
	@Override
	protected void execute() {
		prepareRequest();
	}

	/**
	 * Both fields are nulled after closing, so a later onData call finds no stream and writes
	 * nothing. Errors while closing are printed and ignored.
	 */
	protected void closeStreams() {
		try {
			if (responseBuffer != null) {
				responseBuffer.close();
				responseBuffer = null;
			}

			if (responseStream != null) {
				responseStream.close();
				responseStream = null;
			}
		} catch (Exception e) {
			// mute exceptions
			e.printStackTrace();
		}
	}
	
	/**
	 * connected
	 */
	protected void onConnected() {
	}
	
	
	/**
     * Hook called with the error code and the http code when a request ends.
     */
    protected void onProgress(int errorCode, int httpCode) {
    }
    
    /**
     * 回调对象
     * 
     */
    public interface CacheListener extends HttpListener {
        /**
         * Receives the code passed to loadCache after a cached response parses successfully.
         */
        void onCacheSuccess(int code);
    }

	/**
	 * @param code
	 *            http code
	 */
	protected void deliverSuccess(final int code) {
		if (DEBUG) {
			Log.d(TAG, getClass().getSimpleName() + " success");
		}

		// Skipped when no listener is set or the task is canceled. The posted NotifySuccess checks
		// both again when it runs on the Handler's thread.
		if (this.listener2 != null && !this.isCanceled()) {
			if (this.callbackHandler != null) {
				this.callbackHandler.post(new NotifySuccess(this, code));
			} else {
				this.listener2.onSuccess(code);
			}
		}
	}
	 
    /**
     * Only called back when the listener is a CacheListener, the task is not canceled
     * and the response was not served from cache.
     * 
     * @param code
     */
    protected void deliverCacheSuccess(final int code) {
        if (DEBUG) {
            Log.d(TAG, getClass().getSimpleName() + " successCache");
        }

        // Requires listener2 to implement CacheListener. A canceled task is skipped, and so is one
        // already marked servedFromCache by a pushCache cancel.
        if (this.listener2 != null && this.listener2 instanceof CacheListener
                && !this.isCanceled() && !this.servedFromCache) {
            final CacheListener tempListener = (CacheListener) this.listener2;
            if (this.callbackHandler != null) {
                this.callbackHandler.post(new NotifyCacheSuccess(this, tempListener, code));
            } else {
                tempListener.onCacheSuccess(code);
            }
        }
    }

	/**
	 * Failed.
	 * 
	 * @param httpCode
	 *            http returned status code.
	 */
	void deliverFailure(final int httpCode, final int errorCode) {
		Log.d(TAG, getClass().getSimpleName() + " failed: httpCode=" + this.getRetryCount() + " errorCode=" + this.getErrorCode());

		// Same checks as deliverSuccess. NotifyFailure repeats them when the posted callback runs.
		if (this.listener2 != null && !this.isCanceled()) {
			if (this.callbackHandler != null) {
				this.callbackHandler.post(new NotifyFailure(this, httpCode, errorCode));
			} else {
				this.listener2.onFailure(httpCode, errorCode);
			}
		}
	}
    
	void saveCache(String response) {
	    
	    // The file name is the hash of the current URL, the same key the callback passes to
	    // loadCache. A saved response is therefore found again only for an identical URL.
	    String md5 = AppUtils.hashString(this.getUrl());
	    AppUtils.writePrivateFile(this.getContext(), md5, response);
	}

	/**
	 * Load response cache.
	 */
	protected void loadCache(int httpCode, String respCacheKey) {
	    
        String dataCache = null;
        // A private file under respCacheKey takes precedence. The gzip asset named by cacheKey is
        // read only when that file is absent.
        if (AppUtils.privateFileExists(this.getContext(), respCacheKey)) {
            dataCache = AppUtils.readPrivateFile(this.getContext(),  respCacheKey);
        } else if (!TextUtils.isEmpty(cacheKey)) {
            dataCache = AppUtils.readGzipAsset(this.getContext(), cacheKey);
        }

        // Null or empty data means there is nothing to report, so no callback is made.
        if (!TextUtils.isEmpty(dataCache)) {
            if (DEBUG) {
                Log.d(TAG, getClass().getSimpleName() + " readCache:" + dataCache);
            }

            try {
                // Parsed with fromCache true. Only a true result triggers deliverCacheSuccess, and
                // a parse exception is printed and dropped without a failure callback.
                if (this.parseResponse(dataCache, true)) {
                    this.deliverCacheSuccess(httpCode);
                }
            } catch (Exception e) {
                // parsing error
                e.printStackTrace();
            }
        }
    }
	
	
	/**
     * 解析回应内容
     */
    protected abstract boolean parseResponse(String response, boolean fromCache);
	
}
