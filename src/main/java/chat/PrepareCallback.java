/*
 * Lets an asynchronous prepare() finish opening the session by calling openConversation.
 */
package chat;

import app.util.ActionListener;

class PrepareCallback implements ActionListener {
	final ChatSession chat;

	PrepareCallback(ChatSession chat) {
		this.chat = chat;
	}

	@Override
	public void onAction() {
		this.chat.openConversation();
	}
}
