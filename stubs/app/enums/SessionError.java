// Stand-in for the chat SDK (IM Plus, vendor code not available): the chat connection's state.
package app.enums;

public enum SessionError {
    CONNECTED, DISCONNECTED
}
