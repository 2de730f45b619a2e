package chat;

import app.model.Message2;

/**
 * Re-checks the listener at run time, since close() may have cleared it after posting.
 */
class NewMessageTask implements Runnable {
	final ChatMessageListener outer;
	final Message2 message;

	NewMessageTask(ChatMessageListener outer, Message2 message) {
		this.outer = outer;
		this.message = message;
	}

	@Override
	public void run() {
		if (outer.chat.listener != null)
			outer.chat.listener.onMessageReceived(message);
	}
}
