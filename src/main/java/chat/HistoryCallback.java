/*
 * Receives one page of history from the SDK and updates the session's paging state before handing
 * the result back. An empty page marks history as ended; otherwise the first item's id becomes the
 * next anchor. The result, or the error, is then posted through HistoryResultTask.
 */
package chat;

import app.history.HistoryListener;
import app.history.PagedResult;
import app.model.IMMessage;
import app.util.LogUtil;
import app.util2.ThreadUtil;

class HistoryCallback implements HistoryListener<IMMessage> {
	final ChatSession chat;
	final HistoryListener callback;

	HistoryCallback(ChatSession chat, HistoryListener callback) {
		this.chat = chat;
		this.callback = callback;
	}

	@Override
	public void onHistoryLoaded(PagedResult<IMMessage> message,
                                Throwable error) {
		LogUtil.debug("IMChat", "loadHistoryMessage result:" + message
				+ " throwable:" + error);
		if (error == null && message != null) {
			if (message.getItems() != null && !message.getItems().isEmpty()) {
				// Example: a page holding ids 70 to 99 with 70 first sets beforeMessageId to 70,
				// so the next request asks for messages before 70.
				chat.beforeMessageId = ((IMMessage) message.getItems()
						.get(0)).getMessageID();
			} else {
				chat.historyEnded = true;
				LogUtil.debug("IMChat", "no more history");
			}
			LogUtil.debug("IMChat", "loadHistoryMessage new beforeMsgID:"
					+ chat.beforeMessageId + " this count:" + message.getCount());
		}
		// Posted even on error or a null result, so the caller's listener always hears back once
		// per request.
		ThreadUtil.post(new HistoryResultTask(this, message, error));

	}
}
