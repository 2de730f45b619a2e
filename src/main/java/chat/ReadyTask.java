/*
 * Tells the session listener that the conversation is open, if it is still set.
 */
package chat;

class ReadyTask implements Runnable {
	final ChatSession chat;

	ReadyTask(ChatSession chat) {
		this.chat = chat;
	}

	@Override
	public void run() {
		if (chat.listener != null)
			chat.listener.onReady();
	}
}
