/*
 * Runnable that delivers success on a callback Handler's thread. It is skipped if by then the task
 * has no listener or was canceled.
 */
package app.http2;

class NotifySuccess implements Runnable {

	final HttpRequestTask httpRequestTask;
	final int code;

	NotifySuccess(final HttpRequestTask task, final int code) {
		this.httpRequestTask = task;
		this.code = code;
	}

	@Override
	public void run() {
		if (this.httpRequestTask.listener2 != null
				&& !this.httpRequestTask.isCanceled()) {
			this.httpRequestTask.listener2.onSuccess(code);
		}
	}
}
