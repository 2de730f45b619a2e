package chat;

import app.model.Message2;

import java.util.List;

/**
 * Re-checks the listener at run time, because close() may clear it between posting and running.
 */
class MessageChangedTask implements Runnable {
	final ChatMessageListener outer;
	final Message2 message;
	final List changedIds;

	MessageChangedTask(ChatMessageListener outer, Message2 message, List changedIds) {
		this.outer = outer;
		this.message = message;
		this.changedIds = changedIds;
	}

	@Override
	public void run() {
		if (outer.chat.listener != null)
			outer.chat.listener.onMessageWithIds(message, changedIds);
	}
}
