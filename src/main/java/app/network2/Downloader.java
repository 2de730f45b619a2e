/*
 * Base for download sources: it holds the application context and a DownloadListener, and
 * subclasses supply a label plus hooks around each request attempt.
 */
package app.network2;

import android.content.Context;

public abstract class Downloader {
	/**
	 * Name of the Java security property that sets how long InetAddress caches successful lookups.
	 */
	public static final String DNS_CACHE_TTL_PROPERTY="networkaddress.cache.ttl";
	
	protected DownloadListener listener;
	private Context context;
	
	public Downloader() {
	}

	public Context getContext() {
		return context;
	}
	
	public String getSourceName() {
		return "abs";
	}
	
	public String getSourceType() {
		return "abs";
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}
	
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public abstract void onRequestStart(HttpRequest request, long retry);
	public abstract void onRequestEnd(HttpRequest request, long retry);
	
	public abstract String getSourceLabel();
}
