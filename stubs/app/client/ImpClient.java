// Stand-in for the chat SDK (IM Plus, vendor code not available): the chat client. It talks to the stand-in chat
// server at ServerConfig.chatUrl (ServerLink): login(userId, token) has the server check the token (a refused
// token gives error 100002, as the SDK's), then the user is ONLINE and a background poll brings the messages that
// others send. Messages, the inbox and chat settings are kept per account through the SDK tables of the tree
// (im/db: IMMessageDBUtil, InboxDbUtil, ChatSettingDbUtil). Listener calls and storage run on the main thread,
// as the SDK's callbacks arrive there.
package app.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.im.frame.pb.ProPush;
import com.baidu.imc.impl.im.message.BDHiIMMessage;
import com.baidu.imc.impl.im.message.OneMsgConverter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.enums.ConnectionState;
import app.enums.SessionError;
import app.listener.MessageEventListener;
import app.listener.MessageFilter;
import app.messaging.ConversationUtil;
import app.model.MessageContext;
import app.util2.ServerConfig;
import content.TransferContent;
import im.db.ChatSettingDbUtil;
import im.db.ChatSettingEntry;
import im.db.IMMessageDBUtil;
import types.AddresseeType;
import types.ConversationType;

public class ImpClient {

    /** Error code of a login with a token the server refuses. */
    public static final int ERROR_TOKEN_INVALID = 100002;
    /** Error code of a login that could not reach the server. */
    public static final int ERROR_CONNECT_FAILED = 100003;

    /** How long one poll waits on the server for a message. */
    static int pollWaitMs = 10000;

    final Context context;
    final Handler main = new Handler(Looper.getMainLooper());
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Inbox inbox = new Inbox(this);
    private final MessageBuilder builder = new MessageBuilder();
    private final Map<String, ChatConversation> conversations = new HashMap<String, ChatConversation>();
    private MessageFilter filter;
    private MessageEventListener listener;
    private volatile SessionError connectStatus = SessionError.DISCONNECTED;
    private volatile ConnectionState userStatus = ConnectionState.LOGOUT;
    private volatile String savedUserId;
    volatile String token;
    private Thread poller;
    ServerLink link;

    public ImpClient(Context context) {
        this.context = context;
        TransferContent.cacheDir = context.getCacheDir();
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

    /** Takes the chat server's address from the app's environment; CONNECTED when it has one. */
    public void connect() {
        String url = ServerConfig.chatUrl;
        if (url == null || url.length() == 0) {
            connectStatus = SessionError.DISCONNECTED;
        } else {
            link = new ServerLink(url);
            connectStatus = SessionError.CONNECTED;
        }
        final SessionError status = connectStatus;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSessionChanged(status);
                }
            }
        });
    }

    public void login(final String userId, final String token) {
        String url = ServerConfig.chatUrl;
        if (url != null && url.length() > 0 && (link == null || !link.baseUrl.equals(url))) {
            link = new ServerLink(url);
        }
        if (link == null) {
            error(ERROR_CONNECT_FAILED, "not connected");
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    link.login(userId, token);
                } catch (ServerLink.RefusedException e) {
                    error(ERROR_TOKEN_INVALID, "token invalid");
                    return;
                } catch (IOException e) {
                    error(ERROR_CONNECT_FAILED, e.toString());
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loggedIn(userId, token);
                    }
                });
            }
        });
    }

    private void error(final int code, final String text) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceiveError(code, text);
                }
            }
        });
    }

    private void loggedIn(String userId, String token) {
        stopPolling();
        savedUserId = userId;
        this.token = token;
        poller = new Thread(new Poller(token), "im-poll-" + userId);
        poller.setDaemon(true);
        poller.start();
        setUserStatus(ConnectionState.ONLINE);
        inbox.changed(null, null);
    }

    public void logout() {
        final String oldToken = token;
        stopPolling();
        savedUserId = null;
        token = null;
        if (oldToken != null && link != null) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        link.logout(oldToken);
                    } catch (IOException e) {
                        // the token ends on the server side anyway when it is refused next time
                    }
                }
            });
        }
        setUserStatus(ConnectionState.LOGOUT);
    }

    private synchronized void stopPolling() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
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

    /** The message table of the logged-in account, null when nobody is logged in. */
    IMMessageDBUtil messages() {
        return IMMessageDBUtil.getInstance(context, savedUserId);
    }

    /** The receive mode set for a chat (chat_setting), RECEIVE_NOTIFICATION when none is set. */
    public ConversationType getReceiveMode(AddresseeType type, String targetId) {
        ChatSettingDbUtil settings = ChatSettingDbUtil.getInstance(context, savedUserId);
        ChatSettingEntry entry = settings == null ? null : settings.findByTypeAndTarget(type, targetId);
        return entry == null ? ConversationType.RECEIVE_NOTIFICATION : entry.getReceiveMode();
    }

    /** Sets a chat's receive mode (kept in chat_setting). */
    public void setReceiveMode(AddresseeType type, String targetId, ConversationType mode) {
        ChatSettingDbUtil settings = ChatSettingDbUtil.getInstance(context, savedUserId);
        if (settings == null) {
            return;
        }
        ChatSettingEntry entry = new ChatSettingEntry();
        entry.setChatType(type);
        entry.setTargetId(targetId);
        entry.setReceiveMode(mode);
        entry.setLastUpdate(System.currentTimeMillis());
        settings.saveAll(java.util.Collections.singletonList(entry));
    }

    /** A relayed message arrives (main thread): stored, counted in the inbox, handed to the filter and its chat. */
    void deliver(byte[] body) {
        BDHiIMMessage m = OneMsgConverter.convertServerMsg(body);
        IMMessageDBUtil store = messages();
        if (m == null || store == null) {
            return;
        }
        String peer = m.getAddresseeType() == AddresseeType.USER ? m.getAddresserID() : m.getAddresseeID();
        ConversationType mode = getReceiveMode(m.getAddresseeType(), peer);
        if (mode == ConversationType.BLOCK_MESSAGE) {
            return;
        }
        if (store.insertIfAbsent(m) < 0) {
            return;
        }
        ChatConversation c;
        synchronized (this) {
            c = conversations.get(m.getAddresseeType() + ":" + peer);
        }
        boolean read = c != null && c.active;
        inbox.record(m, peer, !read);
        if (mode == ConversationType.RECEIVE_NOTIFICATION && filter != null) {
            filter.accept(new PushContext(m, ConversationUtil.buildConversationKey(m.getAddresseeType(),
                    savedUserId, peer)));
        }
        if (c != null) {
            c.received(m);
        }
    }

    /** Brings the messages others send, while its token is the client's. */
    private final class Poller implements Runnable {
        private final String pollToken;
        private long lastId;

        Poller(String pollToken) {
            this.pollToken = pollToken;
        }

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted() && pollToken.equals(token)) {
                try {
                    ProPush.PushMsgs msgs = link.poll(pollToken, lastId, pollWaitMs);
                    for (ProPush.PushOneMsg one : msgs.getMsgsList()) {
                        lastId = Math.max(lastId, one.getMsgId());
                        final byte[] body = one.getOnlineMsg().toByteArray();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (pollToken.equals(token)) {
                                    deliver(body);
                                }
                            }
                        });
                    }
                } catch (ServerLink.RefusedException e) {
                    // after a logout the old token is refused: that is no error of the current login
                    if (pollToken.equals(token)) {
                        error(ERROR_TOKEN_INVALID, "token invalid");
                    }
                    return;
                } catch (IOException e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }
    }

    /** What the message filter gets: the sender as title, the text as description, the chat's key. */
    private static final class PushContext implements MessageContext, MessageContext.Info {
        private final BDHiIMMessage message;
        private final String key;

        PushContext(BDHiIMMessage message, String key) {
            this.message = message;
            this.key = key;
        }

        public MessageContext.Info getInfo() { return this; }
        public String getKey() { return key; }
        public String getTitle() { return message.getAddresserName(); }
        public String getSubtitle() { return message.getNotificationText(); }
        public String getDescription() { return message.getCompatibleText(); }
        @Override
        public String toString() { return key + ": " + message.getCompatibleText(); }
    }
}
