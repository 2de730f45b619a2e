// Stand-in for the chat SDK (IM Plus, vendor code not available): the chat client. There is no chat server here:
// connect() succeeds at once, login(userId, token) takes any non-empty token and makes the user ONLINE,
// logout() makes them LOGOUT; conversations and the inbox live in this process. Listener calls are
// posted to the main thread, as the SDK's callbacks arrive there.
package app.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import app.enums.ConnectionState;
import app.enums.SessionError;
import app.listener.MessageEventListener;
import app.listener.MessageFilter;
import types.AddresseeType;

public class ImpClient {

    /** Error code of a login with a token the client refuses. */
    public static final int ERROR_TOKEN_INVALID = 100002;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Inbox inbox = new Inbox();
    private final MessageBuilder builder = new MessageBuilder();
    private final Map<String, ChatConversation> conversations = new HashMap<String, ChatConversation>();
    private MessageFilter filter;
    private MessageEventListener listener;
    private volatile SessionError connectStatus = SessionError.DISCONNECTED;
    private volatile ConnectionState userStatus = ConnectionState.LOGOUT;
    private volatile String savedUserId;
    private long lastMessageId;

    public ImpClient(Context context) {
        this.context = context;
    }

    public void setMessageFilter(MessageFilter filter) {
        this.filter = filter;
    }

    public void setEventListener(MessageEventListener listener) {
        this.listener = listener;
    }

    public boolean isNotificationEnabled() {
        return true;
    }

    public void connect() {
        connectStatus = SessionError.CONNECTED;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSessionChanged(SessionError.CONNECTED);
                }
            }
        });
    }

    public void login(String userId, final String token) {
        if (token == null || token.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onReceiveError(ERROR_TOKEN_INVALID, "token invalid");
                    }
                }
            });
            return;
        }
        savedUserId = userId;
        setUserStatus(ConnectionState.ONLINE);
    }

    public void logout() {
        savedUserId = null;
        setUserStatus(ConnectionState.LOGOUT);
    }

    private void setUserStatus(final ConnectionState status) {
        userStatus = status;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserStatusChanged(status);
                }
            }
        });
    }

    public Inbox getInbox() {
        return inbox;
    }

    public String getSavedUserId() {
        return savedUserId;
    }

    public SessionError getConnectStatus() {
        return connectStatus;
    }

    public ConnectionState getUserStatus() {
        return userStatus;
    }

    /** The conversation with that addressee, or null while the user is not online. */
    public synchronized ChatConversation getConversation(AddresseeType type, String addresseeId) {
        if (userStatus != ConnectionState.ONLINE) {
            return null;
        }
        return getHistory(type, addresseeId);
    }

    public synchronized ChatConversation getHistory(AddresseeType type, String addresseeId) {
        String key = type + ":" + addresseeId;
        ChatConversation c = conversations.get(key);
        if (c == null) {
            c = new ChatConversation(this, type, addresseeId);
            conversations.put(key, c);
        }
        return c;
    }

    public MessageBuilder getMessageBuilder() {
        return builder;
    }

    synchronized long nextMessageId() {
        long now = System.currentTimeMillis();
        lastMessageId = Math.max(lastMessageId + 1, now);
        return lastMessageId;
    }
}
