/*
 * Delivers one received message to the session listener when the posted task runs, if the listener
 * is still set.
 */
package chat;

import app.model.IMMessage;

class NewMessageTask implements Runnable {
	final ChatMessageListener outer;
	final IMMessage message;

	NewMessageTask(ChatMessageListener outer, IMMessage message) {
		this.outer = outer;
		this.message = message;
	}

	@Override
	public void run() {
		if (outer.chat.listener != null)
			outer.chat.listener.onMessageReceived(message);
	}
}
