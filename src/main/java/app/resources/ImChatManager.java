package app.resources;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.imc.IMPlusSDK;

import app.client.ChatConversation;
import app.client.ImpClient;
import app.client.Inbox;
import app.client.MessageBuilder;
import content.TextContent;
import types.AddresseeType;
import app.enums.ConnectionState;
import app.enums.SessionError;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.listener.ConversationListener;
import app.listener.MessageEventListener;
import app.model.Conversation;
import app.model.IMMessage;
import app.model3.UserInfo;
import app.model.WritableRichMessage;
import api.ApiConfig;
import app.util.LogUtil;
import app.util.ValueCallback;
import app.util.VoicePathUtil;
import app.util2.ThreadUtil;
import chat.ChatMessageParser;
import chat.ChatMessageParser.CommandTag;
import chat.ChatMessageParser.TipTag;
import chat.ChatSession;
import chat.ChatSession.ChatSessionListener;
import chat.GroupChat;
import im.prefs.ImPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 通信SDK管理类.
 */
public class ImChatManager {

    public static final boolean DEBUG = true;

    /**
     * A temp group session id is this prefix followed by the group id. Inbox entries with such ids
     * are left out of the unread count, and push messages whose key contains the prefix are
     * dropped.
     */
    public static final String TEMP_GROUP_PREFIX = "tempg_";

    private static final String TAG = "IMChatManager";

    /**
     * Created eagerly when the class loads, but nothing works until init supplies a context.
     */
    private static ImChatManager INSTANCE = new ImChatManager();

    /**
     * AndroidIM Client.
     */
    ImpClient imClient;

    /**
     * 收件箱接口对象，用于回话列表显示
     */
    private Inbox inbox;

    /**
     * Handles incoming push messages and owns the single IM notification.
     */
    ImPushMessageHandler pushHandler = new ImPushMessageHandler();

    /**
     * Holds every session created by the newXxxChat methods until removeChat is called.
     * UserStatusNotifier iterates this list directly.
     */
    List<ChatSession> chats = new ArrayList<ChatSession>();

    String userId;
    private String nickname = "";
    private String avatar = "";

    private boolean initialized = false;

    private InboxListener inboxListener;

    private ValueCallback<Integer> unreadListener;

    /**
     * Set when setInboxListener cannot deliver yet. The connection listener delivers once on the
     * next ONLINE event and then clears it.
     */
    boolean pendingInboxNotify;

    private List<ImEventCallback> messageListeners = new ArrayList<ImEventCallback>();

    List<UserStatusListener> connectionListeners = new ArrayList<UserStatusListener>();

    /**
     * Context
     */
    Context appContext;

    private ImChatManager() {
    }

    public static ImChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化通信SDK接口
     *
     * @param context，应用上下文
     * @param debug    ，是否是debug模式
     */
    public synchronized void init(final Context context, final boolean debug) {

        // debugMode is updated on every call. Everything inside the block below runs only once per
        // process.
        ImDebugConfig.debugMode = debug;

        Log.d(TAG, "init : debug:" + debug);

        if (!initialized) {

            // The flag is set before any SDK call. If a later step throws, the manager still
            // counts as initialized and a later init will not retry.
            initialized = true;

            // 保存应用上下文
            this.appContext = context.getApplicationContext();

            LogUtil.debug(TAG, "init mAppContext:" + appContext);

            // The SDK is initialised first because the client, the inbox and the listeners below
            // are all obtained from it.
            IMPlusSDK.init(ImSdkConfig.APP_KEY, appContext);

            // 创建Client对象
            imClient = IMPlusSDK.getImpClient();

            // 设置接收消息的回调接口
            imClient.setMessageFilter(new PushMessageReceiver(this));

            LogUtil.debug(TAG, "call mClient.connect notification enable:"
                    + imClient.isNotificationEnabled());

            // 连接服务器
            imClient.setEventListener(connectionListener);
            // The event listener is registered before connect so the connection callbacks, which
            // drive login, reach ImConnectionListener.
            imClient.connect();

            // Until this assignment the inbox is null. setInboxListener and deleteInboxEntry treat
            // a null inbox as "not initialised".
            inbox = imClient.getInbox();

            // 设置收件箱内容变化的回调接口
            inbox.setListener(imStatusListener);

            // Voice files are stored under the app's private files directory.
            VoicePathUtil.setRoot(appContext.getFilesDir().getAbsolutePath());
        }


    }

    /**
     * 根据保存的userId确定是否需要重新登录
     *
     * @return 是否重新登录
     */
    final boolean checkUserIdChanged() {

        // Returns true only when the SDK's saved id is non-empty, userId is set, and the two
        // differ. In that case it logs out and logs in again with a fresh token request.
        boolean changed = false;

        final String hiAutoLoginId = IMPlusSDK.getImpClient().getSavedUserId();

        if (TextUtils.isEmpty(hiAutoLoginId)) {
            // no userId, do nothing
            LogUtil.info(TAG, "userId isEmpty");

        } else {

            LogUtil.info(TAG, "checkUserIdChanged, hi saved:" + hiAutoLoginId);

            // userId is null means not set userId yet, just waiting
            if (userId != null) {
                if (!hiAutoLoginId.equals(userId)) {
                    // need user new userId to login, remove old login
                    // user data and login again
                    LogUtil.info(TAG, "HI sdk auto login's userid:"
                            + hiAutoLoginId + " not equal with:" + userId
                            + " use new id to login");

                    // logout removes the stored token for the current userId before login(false)
                    // asks for a new one.
                    logout();

                    login(false);

                    changed = true;

                }
            }
        }

        return changed;

    }

    public static interface UserStatusListener {

        void onUserStatusChanged(ConnectionState state);

    }

    void notifyUserStatus(ConnectionState status) {
        // Delivered through ThreadUtil.post. Sessions are notified before connection listeners.
        ThreadUtil.post(new UserStatusNotifier(this, status));
    }

    public void addConnectionListener(UserStatusListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice. remove drops only
        // one occurrence.
        this.connectionListeners.add(listener);
    }

    public void removeConnectionListener(UserStatusListener listener) {
        this.connectionListeners.remove(listener);
    }

    public void addMessageListener(ImEventCallback demo) {
        messageListeners.add(demo);
    }

    public void removeMessageListener(ImEventCallback demo) {
        messageListeners.remove(demo);
    }

    private MessageEventListener connectionListener = new ImConnectionListener(
            this);

    public interface InboxListener {

        void onInboxLoaded(List<Conversation> list);
    }

    public void setInboxListener(InboxListener inboxListener) {
        this.inboxListener = inboxListener;

        // The inbox is read only after init, and only while the user is ONLINE or OFFLINE.
        // Otherwise delivery waits for the next ONLINE event, and the listener set last is the one
        // that gets it.
        if (this.inbox != null
                && (getUserStatus() == ConnectionState.ONLINE
                || getUserStatus() == ConnectionState.OFFLINE)) {
            LogUtil.debug(TAG,
                    "setInboxListener user Online, callback immediately");

            notifyInboxUpdated();
        } else {
            pendingInboxNotify = true;
            LogUtil.info(TAG,
                    "setInboxListener can not read inbox data right now");
        }

    }

    private ConversationListener imStatusListener = new InboxChangeListener(
            this);

    /**
     * An inbox listener takes priority: it gets the whole list, and the unread listener is then
     * skipped. The unread value stops at the first positive running sum, so it acts as a
     * has-unread flag. For example, counts 0, 3, 5 give 3, not 8.
     */
    final void notifyInboxUpdated() {

        List<Conversation> list = inbox.getEntries();
        if (this.inboxListener != null) {
            this.inboxListener.onInboxLoaded(list);
            return;
        }

        if (this.unreadListener != null) {

            // With a null or empty list, the unread listener is not called at all.
            if (list != null && list.size() != 0) {

                int unread = 0;

                for (Conversation entry : list) {

                    IMMessage message = entry.getLastMessage();

                    if (message == null) {

                        continue;

                    }

                    // Entries that ChatMessageParser.isZeroText matches are treated as system
                    // entries and skipped.
                    if (ChatMessageParser.isZeroText(entry.getAddresseeID())) {

                        LogUtil.debug(TAG, "ignore system message entry");

                        continue;

                    }

                    if (isTempGroupId(entry.getAddresseeID())) {

                        LogUtil.debug(TAG,
                                "ignore temp group:" + entry.getAddresseeID());

                        continue;

                    }

                    TipTag tipTag = ChatMessageParser.TipTag.parse(message
                            .getCompatibleText());
                    if (tipTag != null && tipTag.isGroupDismiss()) {
                        LogUtil.debug(TAG, "ignore dismissed group entry");
                        continue;
                    }

                    // Group entries for groups that GroupManager no longer knows are skipped.
                    if (entry.getAddresseeType() == AddresseeType.GROUP
                            && GroupManager.getInstance(appContext)
                            .findGroup(entry.getAddresseeID()) == null) {
                        continue;
                    }

                    unread += entry.getUnreadCount();

                    if (unread > 0) {
                        break;
                    }
                }

                this.unreadListener.accept(unread);

            } else {
                Log.i(TAG, "notifyInboxUpdated : invalidata valus");

            }
        }

    }

    public void setUnreadListener(ValueCallback<Integer> unreadListener) {

        this.unreadListener = unreadListener;
    }

    public void handleCmd(CommandTag cmd) {

        LogUtil.debug(TAG, "handleCmdReceived " + cmd.type + " uid:"
                + cmd.userId + " nick:" + cmd.nick);

        // The work is posted; FriendManager updates happen in CmdHandler, not on the push callback
        // thread.
        ThreadUtil.post(new CmdHandler(this, cmd));

    }

    /**
     * A null list gives false. Each uid is compared with the current userId, so every uid must be
     * non-null.
     */
    public boolean containsSelf(List<UserInfo> entities) {

        if (entities != null) {

            String selfId = this.userId;

            for (UserInfo e : entities) {
                if (e.uid.equals(selfId)) {
                    return true;
                }
            }

        }

        return false;

    }

    /**
     * Returns the first session that matches both type and addressee id, or null.
     */
    private ChatSession findChat(AddresseeType type, String to) {
        ChatSession impFlowChastSession = null;

        for (ChatSession s : chats) {
            if (s.type == type && s.getAddresseeId().equals(to)) {
                impFlowChastSession = s;
                break;
            }
        }
        return impFlowChastSession;

    }

    /**
     * History and the inbox entry are removed first. A live session is only marked dismissed and
     * stays in chats.
     */
    public void dismissGroupChat(String groupId) {

        this.deleteInboxEntryAndHistory(AddresseeType.GROUP, groupId);
        ChatSession chatSession = this.findChat(AddresseeType.GROUP, groupId);
        if (chatSession != null) {
            chatSession.groupDismissed = true;
        }
    }

    /**
     * A null tag is ignored. Only the first matching kind is handled, checked in this order.
     */
    public void handleSystemMessage(TipTag tipTag) {
        if (tipTag == null) {
            return;
        }
        if (tipTag.isNewMember()) {
            GroupManager.getInstance(appContext).addMembers(tipTag.groupId,
                    tipTag.newMembers);
        } else if (tipTag.isRemoveMember()) {
            GroupManager.getInstance(appContext).removeMembers(tipTag.groupId,
                    tipTag.removedMembers);
            // 自己被移出群，更新会话列表
            if (containsSelf(tipTag.removedMembers)) {
                dismissGroupChat(tipTag.groupId);
            }
        } else if (tipTag.isGroupDismiss()) {
            GroupManager.getInstance(appContext).removeGroup(tipTag.groupId);
            // 群已经不存在，更新会话列表
            dismissGroupChat(tipTag.groupId);
        } else if (tipTag.isLeave()) {
            GroupManager.getInstance(appContext).removeMembers(tipTag.groupId,
                    java.util.Collections.singletonList(tipTag.leaver));
        } else if (tipTag.isChangeGname()) {
            GroupManager.getInstance(appContext).saveGroupName(tipTag.groupId,
                    tipTag.newGroupName);
        }
    }

    void handleLoginError(int errorCode) {

        // Only an invalid token is retried: after 5000 ms, login(false) requests a new token.
        // Other codes are only logged.
        if (errorCode == ImSdkConfig.ERROR_TOKEN_INVALID) {
            LogUtil.error(TAG, "token invalid request token and login again");
            ThreadUtil.postDelayed(new LoginRetryTask(this), 5000L);
        }

    }

    public synchronized void setUserId(String userId) {

        // A null id is ignored. A non-null id is stored even when no login starts here. Requires
        // init, since imClient is used without a null check.
        if (userId != null) {
            LogUtil.info(TAG, "setUserId: " + userId + " connectStatus: "
                    + this.imClient.getConnectStatus() + " userStatus: "
                    + this.imClient.getUserStatus());

            this.userId = userId;

            // Connected but logged out: log in, reusing the saved token. Already online: log in
            // again only if the SDK's saved id differs. In any other state, ImConnectionListener
            // logs in once the connection is up.
            if (imClient.getConnectStatus() == SessionError.CONNECTED
                    && imClient.getUserStatus() == ConnectionState.LOGOUT) {
                // 连接上，没有登录
                LogUtil.debug(TAG, "setUserId, need login");
                login(true);
            } else if (imClient.getUserStatus() == ConnectionState.ONLINE) {
                // 已经登录上，检查userId是否需要重新登录

                this.checkUserIdChanged();

            }
            // The friend data switches user on every non-null call, whatever the login outcome.
            FriendManager.getInstance(appContext).switchUser(userId);
        }

    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {

        return this.nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        // Null is stored as "", so getAvatar never returns null.
        if (this.avatar == null) {
            this.avatar = "";
        }
    }

    public String getAvatar() {

        return this.avatar;
    }

    void login(boolean useOldToken) {

        LogUtil.debug(TAG, "loginImSvr mUserId:" + userId + " reuse token:"
                + useOldToken);

        // Without a userId nothing happens; setUserId calls login again once an id arrives.
        // useOldToken lets ApiConfig reuse a stored token. TokenCallback finishes the login.
        if (TextUtils.isEmpty(userId)) {
            // no userId yet
            LogUtil.info(TAG, "login but no userId, return, waiting userId");

        } else {
            ApiConfig.getInstance().requestToken(appContext, userId, useOldToken,
                    new TokenCallback(this));
        }
    }

    final void handleLoggedIn() {

        LogUtil.debug(TAG, "handleLoginedToImSvr");

    }

    /**
     * 登出
     */
    public void logout() {

        // Before init this does nothing. The stored token is removed before the SDK logout; userId
        // itself is kept.
        if (appContext == null) {
            LogUtil.debug(TAG, "logout called, not init yet");
            return;
        }

        ImpClient c_backup = IMPlusSDK.getImpClient();

        LogUtil.debug(TAG, "logout client:" + c_backup);

        if (!TextUtils.isEmpty(userId)) {
            ImPreferences.removeToken(appContext, userId);
        }

        if (c_backup != null) {
            c_backup.logout();
        }

    }

    /**
     * 获取网络状态
     */
    public SessionError getConnectStatus() {

        return IMPlusSDK.getImpClient().getConnectStatus();
    }

    public String getUserId() {

        return this.userId;
    }

    /**
     * @return 登录状态，未初始化时为null
     */
    public ConnectionState getUserStatus() {

        return this.imClient == null ? null : this.imClient.getUserStatus();
    }

    /**
     * 创建新的私聊会话
     *
     * @param toUserId 对方Id
     * @param listener 回调接口
     * @return 新的私聊会话.
     */
    public ChatSession newSingleChat(String toUserId,
                                     ChatSessionListener listener) {

        LogUtil.debug(TAG, "newSingleChat addresseeId:" + toUserId);

        // Each call creates and registers a new session, even if one already exists for this
        // addressee. A session stays in chats, and keeps getting status updates, until removeChat
        // is called.
        ChatSession chat = new ChatSession(this.appContext, toUserId,
                AddresseeType.USER, listener);
        this.chats.add(chat);
        chat.open();
        return chat;
    }

    /**
     * 创建新的群聊会话
     */
    public GroupChat newGroupChat(String groupId,
                                  ChatSessionListener chatSessionListener) {
        LogUtil.debug(TAG, "newGroupChat addresseeId:" + groupId);
        GroupChat groupChat = new GroupChat(this.appContext, groupId,
                chatSessionListener);
        this.chats.add(groupChat);
        groupChat.open();
        return groupChat;
    }

    /**
     * 创建新的临时群聊会话，会话ID为群ID加上临时群前缀
     */
    public GroupChat newTempGroupChat(String groupId,
                                      ChatSessionListener chatSessionListener) {
        // The registered session's addressee id includes the temp prefix.
        String newId = addTempGroupPrefix(groupId);
        LogUtil.debug(TAG, "newOrFindTempGroupChat addresseeId:" + newId);
        GroupChat groupChat = new GroupChat(this.appContext, newId,
                chatSessionListener);
        this.chats.add(groupChat);
        groupChat.open();
        return groupChat;

    }

    private static String addTempGroupPrefix(String groupId) {
        return TEMP_GROUP_PREFIX + groupId;
    }

    /**
     * sessionId must be non-null.
     */
    public static boolean isTempGroupId(String sessionId) {
        return sessionId.startsWith(TEMP_GROUP_PREFIX);
    }

    /**
     * 移除聊天会话
     */
    public void removeChat(ChatSession chat) {
        // Removes the first equal session; the session itself is not closed here.
        this.chats.remove(chat);
    }

    /**
     * 从聊天会话列表中删除会话，但不删除聊天记录
     */
    public void deleteInboxEntry(AddresseeType addresseeType, String addresseeId) {

        // Before init, the delete is skipped apart from a log line.
        if (this.inbox == null) {

            LogUtil.info(TAG, "deleteInboxEntry inbox null");
            return;
        }

        LogUtil.debug(TAG, "deleteInboxEntry type:" + addresseeType
                + " addresseeId:" + addresseeId);

        this.inbox.deleteEntry(addresseeType, addresseeId);

    }

    public void deleteHistory(AddresseeType addresseeType, String addresseeId) {

        if (this.imClient == null) {
            LogUtil.debug(TAG, "deleteHistory, mClient null");
            return;
        }

        LogUtil.debug(TAG, "deleteHistory type:" + addresseeType
                + " addresseeId:" + addresseeId);

        // Failures while clearing history are printed and swallowed, so deleteInboxEntryAndHistory
        // still removes the inbox entry.
        try {
            imClient.getHistory(addresseeType, addresseeId)
                    .clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteFriend(String friendFlowId) {

        LogUtil.debug(TAG, "deleteFriend fid:" + friendFlowId);

        // History is cleared before the inbox entry is removed, the same order as
        // deleteInboxEntryAndHistory.
        deleteHistory(AddresseeType.USER, friendFlowId);
        deleteInboxEntry(AddresseeType.USER, friendFlowId);

    }

    /**
     * 从聊天会话列表中删除会话，同时也会删除聊天记录
     */
    public void deleteInboxEntryAndHistory(AddresseeType addresseeType,
                                           String addresseeId) {

        LogUtil.debug(TAG, "deleteInboxEntryAndHistory:" + addresseeType
                + " addresseeId:" + addresseeId);

        deleteHistory(addresseeType, addresseeId);
        deleteInboxEntry(addresseeType, addresseeId);

    }

    public void cancelNotifications() {

        // Before init this does nothing.
        if (this.appContext != null) {
            this.pushHandler.cancelNotification(this.appContext);
        }

    }

    public static interface ImEventCallback {
        void onEvent(String type, int code, String message);
    }

    public void sendMessage(String content, String addresseeId) {

        LogUtil.debug(TAG, "sendMessage message:" + content
                + "addresseeId:" + addresseeId);

        // Before init the message is only logged. A null conversation also drops it.
        if (imClient == null) {
            LogUtil.error(TAG, "mClient == null");
            return;
        }

        // 创建会话对象
        ChatConversation conversation = imClient
                .getConversation(AddresseeType.USER, addresseeId);

        if (conversation == null) {
            LogUtil.error(TAG, "conversation null");
        } else {
            // 初始化会话对象
            conversation.init();

            bn_builder: {
            }
            MessageBuilder builder = IMPlusSDK.getImpClient().getMessageBuilder();
            // 创建消息
            WritableRichMessage message = builder.newMessage();
            // The sender name is "" if setNickname was never called.
            message.setAddresserName(nickname);
            // The same content is used as compatible text, notification text and the text part.
            message.setCompatibleText(content);
            message.setNotificationText(content);

            // 添加文字内容
            TextContent textPart = builder.newText(content);
            textPart.setText(content);
            message.addText(textPart);

            // 保存消息
            conversation.addMessage(message);

            // 发送消息
            conversation.flush();

        }
    }

}
