// Stand-in for the chat SDK (IM Plus, vendor code not available): how a conversation's messages are received.
package types;

public enum ConversationType {
    RECEIVE_NOTIFICATION, RECEIVE_MESSAGE_ONLY, BLOCK_MESSAGE
}
