/*
 * Delivers a history page or its error to the caller's listener through ThreadUtil, with the
 * arguments HistoryCallback received.
 */
package chat;

import app.history.PagedResult;
import app.model.IMMessage;

class HistoryResultTask implements Runnable {
	final HistoryCallback outer;
	final PagedResult<IMMessage> result;
	final Throwable error;

	HistoryResultTask(HistoryCallback outer, PagedResult<IMMessage> result, Throwable error) {
		this.outer = outer;
		this.result = result;
		this.error = error;
	}

	@Override
	public void run() {
		outer.callback.onHistoryLoaded(result, error);
	}
}
