// Stand-in for the chat SDK (IM Plus, vendor code not available): a chat message's delivery state.
package types;

public enum MessageStatus {
    SENDING, SENT, FAILED, UNREAD, READ
}
