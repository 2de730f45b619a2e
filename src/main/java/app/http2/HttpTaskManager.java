/*
 * Owns one download engine, feeds HTTP requests to it, and relays the engine's callbacks to each
 * request's own listener and statistics logger. The engine is built when the singleton is created
 * and receives this manager as its listener, so every submitted request goes through that one
 * engine. init supplies the engine's Context. Callbacks for a request without a listener still
 * update that request's byte count and statistics.
 */
package app.http2;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import app.network2.DownloadListener;
import app.network2.Downloader;
import app.network2.HttpRequest;
import app.network2.OkHttpStack;
import app.store.StoreLog;

/**
 * Http Task Manager.
 */
public class HttpTaskManager implements DownloadListener {

	private static final String TAG = "HttpTaskManager";

	private static final int ENGINE_TYPE_DEFAULT = 0;

	private static HttpTaskManager instance = null;

	/**
	 * network engine
	 */
	private int engineType = ENGINE_TYPE_DEFAULT;
	/**
	 * Built during field initialization, before the constructor body runs. engineType is declared
	 * above it, so it already holds ENGINE_TYPE_DEFAULT when createEngine reads it.
	 */
	private final Downloader engine /*Network Engine*/ = this.createEngine();

	/**
	 * Build engine when initialize the class of HttpTaskManager.
	 */
	private Downloader createEngine() {

		StoreLog.debugWithTag(TAG, "newEngine:" + engineType);

		Downloader engine;
		// Both branches produce an OkHttpStack.
		switch (this.engineType) {
		case ENGINE_TYPE_DEFAULT:
		    engine = new OkHttpStack();
			break;
		default:
			engine = new OkHttpStack();
			break;
		}

		return engine;
	}

	private HttpTaskManager() {
		this.engine.setListener(this /*DownloadListener*/);
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized HttpTaskManager getInstance() {
		if (instance == null) {
			instance = new HttpTaskManager();
		}
		return instance;
	}

	public String getEngineStatus() {
		// Returns "NaN" when there is no engine. HttpTaskLogger puts this value into its
		// statistics line.
		return (this.engine == null) ? "NaN" : this.engine.getSourceName();
	}
	
	public String getEngineInfo() {
		return (this.engine == null) ? "NaN" : this.engine.getSourceType();
	}

	/**
	 * Set request context.
	 *
	 * @param context
	 */
	public void init(Context context) {
		this.engine.setContext(context);
	}

    /**
     * Start Http request.
     * <p />
     * When task finished, will be call back success/failure methods.
     *
     * @param task
     */
    public void submit(final HttpRequest task) {
        
        // Delay 0 hands the request to the engine with no wait. The result arrives through this
        // manager's DownloadListener callbacks.
        this.engine.onRequestStart(task, 0);
    }
    
    /**
     * Delay to execute http request.
     *
     * @param task      http request.
     * @param delay     delayed time.
     */
    public void submitDelayed(final HttpRequest task, long delay) {
    	
    	this.engine.onRequestStart(task, delay);
    }

    /**
     * Start Http request, and then wait for the finish status of task.
     * <p />
     * Note that, this <b>cannot</b> run on main thread. If executing in main thread, will throw IllegalStateException.
     *
     * @param task      http request.
     */
    public void submitSync(final HttpRequest task) {
        // A call from the main looper's thread is refused with IllegalStateException before
        // anything reaches the engine.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("You should not run the http task on main thread!");
        }
        
        this.engine.onRequestEnd(task, 0);
    }

	/**
	 * Cancel task.
	 *
	 * @param task
	 */
	public void cancel(final HttpRequest task) {
		// A null task is ignored. HttpRequestTask's delivery methods check isCanceled before
		// notifying listeners.
		if (task != null) {
			task.cancel();
		}
	}

	@Override
	public void onStart(Downloader engine, HttpRequest task) {
	    // no-op
	}

	@Override
	public void onFinish(Downloader engine, HttpRequest task) {
	    // Records the start time and reports the start to the request's listener, which for an
	    // HttpRequestTask creates the response buffer. Statistics for the request begin
	    // afterwards.
	    task.setStartTime(System.currentTimeMillis());
	    HttpRequest.RequestListener s = task.getListener();
	    if (s != null) {
	        s.onStart(task.getStatusCode());
	    }
	    
	    task.getStats().logRequestStart(task.getUrl());
	}

    @Override
    public void onProgressBytes(Downloader engine, HttpRequest task, long sent, long total) {
        // no-op
    }
    
    @Override
    public void onCache(Downloader engine, HttpRequest task, boolean cached) {
        // no-op
    }

    @Override
    public void onProgress(Downloader engine, HttpRequest task, int code) {
        // Marks the response milestone in the request's statistics.
        task.getStats().logResponse();
    }

    @Override
    public void onError(Downloader engine, HttpRequest task, HttpTypes.ErrorType error, Throwable t) {
        HttpRequest.RequestListener s = task.getListener();
        if (s != null) {
            // Errors reach the listener's onStateChanged with the current status code, and are
            // then logged together with the throwable.
            s.onStateChanged(task.getStatusCode(), error);
        }
        
        task.getStats().logError(t);
    }

    @Override
    public void onComplete(Downloader engine, HttpRequest task, boolean success) {
        // no-op
    }

    @Override
    public void onData(Downloader engine, HttpRequest task, byte[] data,
            int length, boolean isFinished) {
        
        HttpRequest.RequestListener s = task.getListener();
        if (s != null) {
            // Bytes go to the listener first. The length is then added to the request's read
            // count, which the statistics report as dataSize.
            s.onData(data, length);
        }
        task.addBytesRead(length);
    }
    
    @Override
    public void onRetry(Downloader engine, HttpRequest task, boolean continueRetry, boolean connected) {
        // Records the end time and logs the milliseconds elapsed since setStartTime. The
        // listener's onFinish, which parses and delivers the response for an HttpRequestTask, runs
        // only when continueRetry is true. logFinished runs either way.
        task.setEndTime(System.currentTimeMillis());
        
        Log.d(TAG, "task <<" + task.getUrl() + " >> cost time:" + (task.getEndTime() - task.getStartTime()) + " result:" + continueRetry);
       
        HttpRequest.RequestListener s = task.getListener();
        if (s != null && continueRetry) {
            s.onFinish(task.getStatusCode());
        }
        
        task.getStats().logFinished();
    }
    
    @Override
    public void onResponse(Downloader engine, HttpRequest task, HttpTypes.StateType state) {
        
        // Only the connected state is recorded; other states are ignored.
        if (state == HttpTypes.StateType.STATE_CONNECTED) {
            task.getStats().logConnected();
        }
        
    }
	
}
