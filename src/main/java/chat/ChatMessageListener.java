/*
 * Relays SDK message events for one ChatSession to its ChatSessionListener. Each event is logged,
 * then posted through ThreadUtil as a task, and the task checks the listener again when it runs.
 * Received messages also set the session's first history anchor, and command messages are dropped.
 */
package chat;

import app.listener.MessageListener;
import app.model.IMMessage;
import app.resources.ImDebugConfig;
import app.util.LogUtil;
import app.util2.ThreadUtil;

import java.util.List;

class ChatMessageListener implements MessageListener {
	final ChatSession chat;

	ChatMessageListener(ChatSession chat) {
		this.chat = chat;
	}

	@Override
	public void onMessageWithIds(IMMessage message, List<String> messageIDs) {
		LogUtil.debug("IMChat", "onMessageChanged: imMesasge:" + message
				+ " mAddresseeId:" + chat.addresseeId);
		if (ImDebugConfig.debugMode) {
			if (messageIDs != null) {
				for (String id : messageIDs) {
					LogUtil.debug("IMChat", "changed list item:" + id);
				}
			}
		}
		// The check here only skips posting when no listener is set; MessageChangedTask checks
		// again because close() can clear the listener before the task runs.
		if (chat.listener != null) {
			ThreadUtil.post(new MessageChangedTask(this, message, messageIDs));
		}
	}

	@Override
	public void onMessageReceived(IMMessage newMessage) {
		LogUtil.debug("IMChat", "onNewMessageReceived :" + newMessage
				+ " addresseeID:" + chat.addresseeId);
		// Zero means no anchor yet, so the first received message becomes the starting point for
		// history paging until HistoryCallback moves it.
		if (chat.beforeMessageId == 0) {
			// 初始化 历史消息的 beforeMessageId
			chat.beforeMessageId = newMessage
					.getMessageID();
		}
		// 过滤 cmd
		String text = newMessage.getCompatibleText();
		// A message is dropped only when isCmd is true and parse returns a tag; if parse gives
		// null, the message is delivered like any other.
		if (ChatMessageParser.CommandTag.isCmd(text)) {
			ChatMessageParser.CommandTag tag = ChatMessageParser.CommandTag.parse(text);
			if (tag != null) {
				LogUtil.debug("IMChat", "ignore cmd message");
				return;
			}
		}
		if (chat.listener != null) {
			ThreadUtil.post(new NewMessageTask(this, newMessage));
		}
	}
}
