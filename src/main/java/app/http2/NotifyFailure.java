/*
 * Runnable that delivers a failure to the task's listener on a callback Handler's thread. At run
 * time it rechecks that a listener is still set and that the task was not canceled after posting.
 */
package app.http2;

class NotifyFailure implements Runnable {

	final HttpRequestTask httpRequestTask;
	final int httpCode;
    final int errorCode;

	NotifyFailure(final HttpRequestTask task, final int code, final int error) {
		this.httpRequestTask = task;
		this.httpCode = code;
		this.errorCode = error;
	}

	@Override
	public void run() {
		if (this.httpRequestTask.listener2 != null
				&& !this.httpRequestTask.isCanceled()) {
			this.httpRequestTask.listener2.onFailure(httpCode, errorCode);
		}
	}
}
