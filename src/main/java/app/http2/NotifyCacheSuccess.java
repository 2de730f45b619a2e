/*
 * Runnable posted to a callback Handler to deliver a cached-response result on that Handler's
 * thread. It uses the listener captured when it was posted. It runs unless the task was canceled,
 * and a pushCache cancel still lets it run.
 */
package app.http2;

class NotifyCacheSuccess implements Runnable {

	final HttpRequestTask httpRequestTask;
	final HttpRequestTask.CacheListener cacheListener;
    final int code;

	NotifyCacheSuccess(final HttpRequestTask task,
	                    final HttpRequestTask.CacheListener cacheListener,
	                       final int code) {
		this.httpRequestTask = task;
		this.cacheListener = cacheListener;
		this.code = code;
	}

	@Override
	public void run() {
		if (!this.httpRequestTask.isCanceled()
				|| this.httpRequestTask.servedFromCache) {
			this.cacheListener.onCacheSuccess(code);
		}
	}
}
