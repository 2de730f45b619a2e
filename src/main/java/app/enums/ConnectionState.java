package app.enums;

/**
 * The chat user's state as the chat client reports it.
 */
public enum ConnectionState {
    ONLINE, OFFLINE, LOGOUT
}
