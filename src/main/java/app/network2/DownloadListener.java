/*
 * Callbacks a Downloader delivers about one HttpRequest, each receiving both the downloader and
 * the request. They cover start, progress as a percentage or byte counts, errors, responses, cache
 * checks, retries and received data chunks, plus finish and completion with a success flag.
 */
package app.network2;

import app.http2.HttpTypes;

public interface DownloadListener {
	void onStart(Downloader task, HttpRequest request);
	void onProgress(Downloader task, HttpRequest request, int percent);
	void onProgressBytes(Downloader task, HttpRequest request, long currentBytes, long totalBytes);
	void onError(Downloader task, HttpRequest request,HttpTypes.ErrorType error,Throwable throwable);
	void onResponse(Downloader task, HttpRequest request,HttpTypes.StateType stateType);
	void onCache(Downloader task,HttpRequest request,boolean isCacheValid);
	void onRetry(Downloader task, HttpRequest request,boolean isSuccessConnect,boolean isFinalReTry);
	void onData(Downloader task,HttpRequest request,byte[] data, int offset, boolean isCancel);
	void onFinish(Downloader task, HttpRequest request);
	void onComplete(Downloader task, HttpRequest request, boolean success);
}
