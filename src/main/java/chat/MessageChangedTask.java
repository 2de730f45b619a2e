/*
 * Carries a changed-message event and its list of changed ids to the session listener when the
 * posted task runs.
 */
package chat;

import app.model.IMMessage;

import java.util.List;

class MessageChangedTask implements Runnable {
	final ChatMessageListener outer;
	final IMMessage message;
	final List changedIds;

	MessageChangedTask(ChatMessageListener outer, IMMessage message, List changedIds) {
		this.outer = outer;
		this.message = message;
		this.changedIds = changedIds;
	}

	@Override
	public void run() {
		// The listener is read again at run time because close() may have cleared it after
		// posting.
		if (outer.chat.listener != null)
			outer.chat.listener.onMessageWithIds(message, changedIds);
	}
}
