/*
 * Wraps one SDK conversation with a single user or group. open() runs the prepare hook, then
 * openConversation() fetches the conversation, posts a ready notice, registers ChatMessageListener
 * and starts it. Text and voice sends must pass canSend(), then go through sendMessage(), which
 * drops messages once groupDismissed is set. History paging shares beforeMessageId and
 * historyEnded with ChatMessageListener and HistoryCallback. After close(), the listener is null
 * and closeCalled blocks any later open, so the expected order is open first, then sends or
 * history loads, then close last.
 */
package chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import content.TextContent;
import content.VoiceContent;
import app.events.VoiceRecorder;
import app.friend.FriendManager;
import app.history.HistoryListener;
import app.client.ChatConversation;
import app.client.MessageBuilder;
import app.listener.MessageListener;
import app.listener.ResultCallback;
import app.model.IMMessage;
import app.model.WritableMessage;
import app.model.WritableRichMessage;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.resources.ImChatManager;
import types.AddresseeType;
import app.enums.ConnectionState;
import app.util.ActionListener;
import app.util.ConferenceFileUtil;
import app.util.LogUtil;
import app.util2.ThreadUtil;

import com.baidu.imc.IMPlusSDK;
import com.baidu.imc.impl.im.message.BDHiIMVoiceMessage;

/**
 * 聊天会话,区别于 IMMessage,一个会话可以会面多个 message,
 */
public class ChatSession {

    private static final String LOG_TAG = "IMChat";
    /**
     * Number of messages requested per history page in loadHistory.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * History request timeout of 2000 ms, passed to the conversation with each page request.
     */
    private static final int TIMEOUT_MS = 2 * 1000;

    /**
     * Cleared by close(). The posted tasks read it when they run, so a null here silences events
     * that were already queued.
     */
    protected ChatSessionListener listener;
    /**
     * Stays null until openConversation gets a conversation from the SDK. Most methods skip their
     * work while it is null, and canSend refuses to send.
     */
    protected ChatConversation conversation;

    public Context context;
    protected String addresseeId;
    public AddresseeType type = AddresseeType.USER;
    //if parent is group,connected mean dismiss
    public boolean groupDismissed = false;

    /**
     * Created once per session and attached in openConversation, so its events always point back
     * to this instance.
     */
    protected MessageListener messageListener = new ChatMessageListener(this);


    public interface ChatSessionListener extends MessageListener {
        void onReady();
    }


    /**
     * Only stores its arguments; nothing connects until open() is called.
     */
    public ChatSession(Context context, String addressId, AddresseeType type,
                       ChatSessionListener listener) {
        this.context = context;
        LogUtil.debug(LOG_TAG, "ctor addressId:" + addressId + " type:" + type);
        this.addresseeId = addressId;
        this.type = type;
        this.listener = listener;
    }

    public String getAddresseeId() {
        return addresseeId;
    }

    /**
     * Anchor id for the next history page. Zero means unset. The first received message sets it,
     * and each loaded page moves it to that page's first item.
     */
    long beforeMessageId = 0;

    /**
     * Retries only when the user comes ONLINE and no conversation exists, for example after
     * getConversation returned null. A closed session stays closed because openConversation checks
     * closeCalled.
     */
    public void onUserStatusChanged(ConnectionState userStatus) {
        if (userStatus == ConnectionState.ONLINE) {
            if (conversation == null) {
                //重试没有打开的会话,
                Log.d(LOG_TAG, "user online, conversation null, reopen mConversation");
                open();
            }
        }
    }

    /**
     * Returns false whenever our own id is empty or null, even if userId is also empty.
     */
    public boolean isCurrentUser(String userId) {
        String myId = ImChatManager.getInstance().getUserId();
        if (TextUtils.isEmpty(myId)) {
            return false;
        }
        return myId.equals(userId);
    }

    public void setListener(ChatSessionListener listener) {
        this.listener = listener;
    }

    /**
     * Returning false makes open() connect synchronously. An override that returns true must later
     * call onAction on the given callback, or the conversation never opens.
     */
    public boolean prepare(ActionListener actionCallback) {
        return false;
    }

    public boolean isHistoryEnded() {
        return historyEnded;
    }

    /**
     * Returns false only when no conversation is open. When history has ended it returns true
     * without calling the callback, so callers should check isHistoryEnded. Otherwise one page of
     * PAGE_SIZE messages before beforeMessageId is requested, and HistoryCallback advances the
     * anchor.
     */
    public boolean loadHistory(final HistoryListener<IMMessage> callback) {
        if (conversation == null) {
            LogUtil.debug(LOG_TAG, "loadHistoryMessage conversation null");
            return false;
        }
        if (historyEnded) {
            LogUtil.debug(LOG_TAG, "loadHistory no more history");
            return true;
        }
        LogUtil.debug(LOG_TAG, "loadHistoryMessage beforeMsgId:" + beforeMessageId);

        conversation.loadHistory(beforeMessageId, PAGE_SIZE, TIMEOUT_MS,
                new HistoryCallback(this, callback));
        return true;
    }

    /**
     * Set by HistoryCallback when a page comes back empty, and never cleared here. Once set,
     * loadHistory stops making requests.
     */
    boolean historyEnded;

    /**
     * If prepare returns true, opening waits until PrepareCallback.onAction calls
     * openConversation; otherwise it opens right away.
     */
    public void open() {
        LogUtil.debug(LOG_TAG, "start:" + hashCode());
        if (prepare(new PrepareCallback(this))) {
            LogUtil.debug(LOG_TAG, "async prepare");
        } else {
            openConversation();
        }
    }


    /**
     * Returns without effect after close(). If the SDK returns no conversation, opening waits for
     * onUserStatusChanged with ONLINE. The message listener is set before start() so events after
     * starting reach ChatMessageListener.
     */
    final void openConversation() {
        LogUtil.info(LOG_TAG, "openConversation type:" + type + " addresseeID:"
                + addresseeId + " closeCalled:" + closeCalled);
        if (closeCalled) {
            return;
        }
        conversation = IMPlusSDK.getImpClient().getConversation(
                type, addresseeId);
        if (conversation == null) {
            //等待用户上线 重新打开
            LogUtil.error(LOG_TAG, "mConversation open failed, retry later when user online");
            return;
        }
        if (listener != null) {
            ThreadUtil.post(new ReadyTask(this));
        }
        conversation.setMessageListener(messageListener);
        conversation.start();
    }


    /**
     * Uses an empty string in place of a null nickname so the addresser name is never null.
     */
    private String getCurrentUserName() {
        String name = ImChatManager.getInstance().getNickname();
        return name == null ? "" : name;
    }

    /**
     * The same text fills the compatible text, the notification text and the rich text content. It
     * returns true once the message is handed to sendMessage, even if sendMessage then drops it
     * because the group was dismissed.
     */
    public boolean sendText(String text) {
        if (!canSend()) {
            return false;
        }
        LogUtil.debug(LOG_TAG, "sendMessage:" + text + " userId:" + ImChatManager.getInstance().getUserId());
        MessageBuilder messageFactory = IMPlusSDK.getImpClient().getMessageBuilder();
        WritableRichMessage richMessage = messageFactory.createRichMessage();
        richMessage.setAddresserName(getCurrentUserName());

        richMessage.setCompatibleText(text);
        richMessage.setNotificationText(text);

        TextContent textContent = messageFactory.createTextContent(text);
        textContent.setText(text);
        richMessage.addText(textContent);
        sendMessage(richMessage);
        return true;
    }

    /**
     * Does nothing while no conversation is open; the value is handed to the conversation
     * unchanged.
     */
    public void deleteMessage(long msgTimestamp) {
        LogUtil.debug(LOG_TAG, "deleteMessage:" + msgTimestamp + " conversation:" + conversation);
        if (conversation != null) {
            conversation.deleteMessage(msgTimestamp);
        }
    }

    /**
     * The voice content gets a VoiceUploadListener, which only logs. The duration is narrowed from
     * long to int. The compatible and notification text come from a string resource in place of
     * the audio, and the return value follows the same rule as sendText.
     */
    public boolean sendVoice(long duration, String filePath, String fileName, ResultCallback<String> callback) {
        if (!canSend()) {
            return false;
        }
        LogUtil.info(LOG_TAG, "sendVoiceMessage duration:" + duration
                + " path:" + filePath + " name:" + fileName);
        String userId = ImChatManager.getInstance().getUserId();
        BDHiIMVoiceMessage voiceMessage = (BDHiIMVoiceMessage) IMPlusSDK.getImpClient().getMessageBuilder().createVoiceMessage();

        //设置文件上传监听
        VoiceContent content = IMPlusSDK.getImpClient().getMessageBuilder().createVoiceContent();
        content.setFileUploadListener(new VoiceUploadListener(this));
        content.setFileName(fileName);
        content.setFilePath(filePath);
        content.setDuration((int) duration);
        voiceMessage.setVoice(content);

        voiceMessage.setAddresserID(userId);
        voiceMessage.setAddresserName(getCurrentUserName());
        voiceMessage.setAddresseeID(addresseeId);
        voiceMessage.setAddresseeType(type);
        String alert = context.getResources().getString(AppResources.StringIds.txt_voice_message);
        voiceMessage.setCompatibleText(alert);
        voiceMessage.setNotificationText(alert);

        sendMessage(voiceMessage);
        return true;
    }

    /**
     * 创建录音频文件
     */
    public String getAvatarPath() {
        // Returns an empty string when no path can be created or recording fails to start, so
        // callers must test for empty before using the path.
        String voicePath = ConferenceFileUtil.createConferenceFilePath(addresseeId);
        if (voicePath == null) {
            return "";
        }
        if (!VoiceRecorder.getInstance().startRecording(context, voicePath)) {
            return "";
        }
        return voicePath;
    }


    public long getRecordLimit() {
        // Returns whatever stopRecording reports for the recording started by getAvatarPath.
        return VoiceRecorder.getInstance().stopRecording();
    }

    public int getRecordMaxCount() {
        // Reads the recorder's current volume level.
        return VoiceRecorder.getInstance().getVolumeLevel();
    }

    /**
     * Shows a toast and refuses when there is no user id, no conversation, or the user is logged
     * out. For USER sessions it also needs the addressee to be a friend whose status equals 1.
     * Group sessions skip the friend check.
     */
    protected boolean canSend() {
        String userId = ImChatManager.getInstance().getUserId();
        ConnectionState userStatus = ImChatManager.getInstance().getUserStatus();
        Log.i(LOG_TAG, "checkCanSend userId:" + userId + " conversation:" + conversation + " UserStatus:" + userStatus);
        if (TextUtils.isEmpty(userId)
                || conversation == null
                || userStatus == ConnectionState.LOGOUT) {
            Toast.makeText(context, AppResources.StringIds.im_service_error_tip,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (type == AddresseeType.USER) {
            try {
                UserInfo friend = FriendManager.getInstance(context).getFriend(addresseeId);
                if (friend == null || friend.status != 1) {
                    Toast.makeText(context, AppResources.StringIds.im_not_friend_tip,
                            Toast.LENGTH_SHORT).show();
                    LogUtil.debug(LOG_TAG, "send Message not friend");
                    return false;
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Only reached after canSend passed, so conversation is not null here. A dismissed group makes
     * the send a silent no-op.
     */
    private void sendMessage(WritableMessage message) {
        if (this.groupDismissed) {
            LogUtil.info(LOG_TAG, "sendMessage group dismissed");
            return;
        }
        conversation.sendMessage(message);
    }

    /**
     * Once true, openConversation always returns early, which also cancels a pending async prepare
     * or a reconnect retry.
     */
    protected boolean closeCalled = false;

    /**
     * Clearing the listener makes tasks already posted skip their callbacks. Setting closeCalled
     * blocks any later reopen. The conversation field keeps its old value.
     */
    public void close() {
        LogUtil.info(LOG_TAG, "close called:" + hashCode());
        if (this.conversation != null) {
            this.conversation.close();
        }
        listener = null;
        ImChatManager.getInstance().removeChat(this);
        closeCalled = true;
    }

    public void activate() {
        if (this.conversation != null) {
            Log.i(LOG_TAG, "active called");
            this.conversation.activate();
        } else {
            Log.i(LOG_TAG, "active called \uff1amConversation == null");
        }
    }

    public void deactivate() {
        if (this.conversation != null) {
            this.conversation.deactivate();
            Log.i(LOG_TAG, "deactive called");
        }
    }

    public void release() {
        if (this.conversation != null) {
            this.conversation.release();
        }
    }

    /**
     * Unread count of this session's inbox entry; 0 when the inbox holds no entry for it.
     */
    public int getUnreadCount() {
        // The first inbox entry whose type and addressee id both match decides the count; a null
        // addresseeId matches nothing.
        for (app.model.Conversation entry : IMPlusSDK.getImpClient().getInbox().getEntries()) {
            if (type == entry.getAddresseeType() && addresseeId != null && addresseeId.equals(entry.getAddresseeID())) {
                return entry.getUnreadCount();
            }
        }
        return 0;
    }

    public void deleteInbox() {
        LogUtil.debug(LOG_TAG, "deleteInboxEntry addresseeID:" + addresseeId);
        // Skipped for an empty or null id, so no inbox deletion is requested without an addressee.
        if (!TextUtils.isEmpty(addresseeId)) {
            ImChatManager.getInstance().deleteInboxEntry(type, addresseeId);
        }
    }

}
