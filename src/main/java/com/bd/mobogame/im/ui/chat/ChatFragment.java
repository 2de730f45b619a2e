/*
 * Shows one private or group conversation as a list of rows and drives it through a chat session.
 * Arguments are read in onActivityCreated, after onCreateView has built the views, and only then
 * is the session opened. The session's onReady sets activated and loads the newest history page,
 * while onMessageReceived adds rows and onMessageWithIds updates their send or read status. Each
 * message becomes a ConversationItem whose state picks its row class from messageTypeClasses, and
 * the helper listener classes read this fragment's package-private fields directly. Friend and
 * group listeners are registered in onCreate and removed in onDestroy, which also closes the
 * session.
 */
package com.bd.mobogame.im.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import im.ui.base.AdapterCreators;
import chat.ChatSession;
import chat.ChatMessageParser;
import app.chat.message.ChatMessageItem;
import app.chat.message.ChatTextRecvItem;
import app.chat.message.GameMessageItem;
import app.chat.message.GameMessageRecvItem;
import app.chat.message.LeftVoiceMessageItem;
import app.chat.message.OmahaGameMessageItem;
import app.chat.message.OmahaGameRecvItem;
import app.chat.message.PaGameMessageItem;
import app.chat.message.PaGameRecvItem;
import app.chat.message.RightVoiceMessageItem;
import app.chat.message.SngMessageItem;
import app.chat.message.SngMessageRecvItem;
import app.chat.message.SystemMessageItem;
import app.chat.message.TextMessageItem;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.base.IMBaseFragment;
import types.AddresseeType;
import types.MessageStatus;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.model.IMMessage;
import app.model.VoiceMessage;
import im.prefs.ImPreferences;
import app.resources.AppResources;
import app.resources.ImChatManager;
import app.util2.ThreadUtil;
import app.model3.UserInfo;
import app.util.ActionListener;
import app.util.LogUtil;
import app.util.PairCallback;
import app.util.ValueCallback;
import app.events.VoicePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私聊和群聊界面
 */
public class ChatFragment extends IMBaseFragment implements View.OnClickListener, ChatSession.ChatSessionListener {
    private static final String TAG = "IMChatFragment";

    public static final String KEY_ADDRESSEE_ID = "addresseeId";
    public static final String KEY_ADDRESSEE_NAME = "addresseeName";
    public static final String KEY_IS_GROUP_CHAT = "isGroupChat";
    public static final String KEY_GROUP_TYPE = "group_type";

    /**
     * Maps each ConversationItem state, which is also the adapter view type, to the row class
     * MessageHolderFactory instantiates. The thirteen keys 0 to 12 match the view type count given
     * to the adapter in initViews. Each message kind has a sent and a received entry, and 6 alone
     * stands for system messages.
     */
    public static final Map<Integer, Class> messageTypeClasses = new HashMap<>();

    // Item view type -> view class
    static {
        messageTypeClasses.put(1, ChatTextRecvItem.class);        // received text
        messageTypeClasses.put(0, TextMessageItem.class);         // sent text
        messageTypeClasses.put(3, LeftVoiceMessageItem.class);    // received voice
        messageTypeClasses.put(2, RightVoiceMessageItem.class);   // sent voice
        messageTypeClasses.put(5, GameMessageRecvItem.class);     // received game created
        messageTypeClasses.put(4, GameMessageItem.class);         // sent game created
        messageTypeClasses.put(6, SystemMessageItem.class);       // system message
        messageTypeClasses.put(8, SngMessageRecvItem.class);      // received sng created
        messageTypeClasses.put(7, SngMessageItem.class);          // sent sng created
        messageTypeClasses.put(10, OmahaGameRecvItem.class);      // received omaha created
        messageTypeClasses.put(9, OmahaGameMessageItem.class);    // sent omaha created
        messageTypeClasses.put(12, PaGameRecvItem.class);         // received pa created
        messageTypeClasses.put(11, PaGameMessageItem.class);      // sent pa created
    }

    ListView listView;
    IMChatInputView inputView;
    /**
     * Read and redrawn by the helper listener classes; its item list is replaced through setItems.
     */
    AdapterCreators<ConversationItem> adapter;
    ChatSession chatSession;

    /**
     * Set in onDestroy; GameEntryCountUpdater and HistoryLoadCallback check it before touching
     * views.
     */
    boolean destroyed = false;
    String addresseeId;
    boolean isGroupChat;
    /**
     * When 0, the group game count is used and the create-game button is hidden. When 1, admin
     * checks run and avatar clicks pass the group id.
     */
    int groupType;
    TextView createGameButton;
    private String addresseeName;

    /**
     * Set once the session reports ready, so onResume reactivates the session only after onReady
     * has run.
     */
    private boolean activated;

    /**
     * Rows of messages still being sent, keyed by message id, so onMessageWithIds can update the
     * same row object; an entry is dropped once its status is no longer SENDING.
     */
    private HashMap<Long, ConversationItem> sendingMessages = new HashMap<>();

    /**
     * Unread rows for which isInProgress holds, keyed by message id, so a later READ status can
     * update their row.
     */
    private HashMap<Long, ConversationItem> unreadMessages = new HashMap<>();
    private boolean isAdmin;

    private AbsListView.OnScrollListener scrollListener = new LoadEarlyOnScrollListener(this);

    ChatMessageItem.OnResendListener resendListener = new ResendMessageListener(this);

    ChatMessageItem.OnUserClickListener avatarClickListener = new AvatarClickListener(this);

    ValueCallback<ConversationItem> messageClickListener = new MessageClickListener(this);

    private ActionListener friendChangeListener = new FriendChangeListener(this);

	private PairCallback<Integer, String> groupChangeListener = new ChatDataChangedListener(this);

    /**
     * 加载传进来的Argument
     */
    private void readArguments() {
        Bundle args = getArguments();
        addresseeId = args.getString(KEY_ADDRESSEE_ID);
        addresseeName = args.getString(KEY_ADDRESSEE_NAME);
        isGroupChat = args.getBoolean(KEY_IS_GROUP_CHAT);
        groupType = args.getInt(KEY_GROUP_TYPE);
        // initViews ran before these were read; the input bar gets the chat's kind now.
        inputView.setVoiceRecordView(getView().findViewById(AppResources.ViewIds.voice_indicator), isGroupChat, groupType);
        // The create-game button shows only in a group chat whose type is not 0.
        if (isGroupChat && groupType != 0) {
            createGameButton.setVisibility(View.VISIBLE);
        } else {
            createGameButton.setVisibility(View.GONE);
        }
        // With an empty addressee id no session is opened, and chatSession stays null;
        // loadHistory, onResume, onPause and onDestroy all check for that.
        if (!TextUtils.isEmpty(addresseeId)) {
            if (isGroupChat) {
                chatSession = ImChatManager.getInstance().newGroupChat(addresseeId, this);
            } else {
                chatSession = ImChatManager.getInstance().newSingleChat(addresseeId, this);
            }
            if (inputView != null) {
                inputView.setChat(chatSession);
            }
            // Runs after the session and addressee id are set, because both the game count and the
            // pending-action check depend on addresseeId.
            requestGameEntryCount();
            sendPendingGameMessage();
        }
    }

    private void sendPendingGameMessage() {
        // A game action queued in IMChatActivity's static fields is performed only when it targets
        // this group chat. Clearing pendingAddresseeId afterwards keeps the action from being
        // performed again by a later fragment.
        if (IMChatActivity.pendingAddresseeId != null
                && isGroupChat
                && addresseeId.equals(IMChatActivity.pendingAddresseeId)) {
            LogUtil.debug(TAG,"sendPendingGameMessage groupId:"+IMChatActivity.pendingAddresseeId+" content:"+IMChatActivity.pendingAddresseeName);
            ((IMChatActivity) getActivity()).performChatAction(IMChatActivity.pendingAddresseeName,
                    IMChatActivity.pendingActionType);
            IMChatActivity.pendingAddresseeId = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so each listener is attached for the
        // fragment's whole life.
        FriendManager.getInstance(getActivity()).addChangeListener(friendChangeListener);
        GroupManager.getInstance(getActivity()).addListener(groupChangeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.fragment_chat, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // readArguments uses inputView, createGameButton and getView(), which exist only after
        // onCreateView, so it cannot run in onCreate.
        readArguments();
    }
    @Override
    public void onResume() {
        super.onResume();

        // The first activation happens in onReady; this only reactivates the session after a
        // pause.
        if(chatSession != null && activated){
            chatSession.activate();
        }
    }

    /**
     * 刷新列表并更新管理员状态
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateAdminState();
    }

    /**
     * 更新当前用户是否是本群管理员
     */
    private void updateAdminState() {
        // Admin state is tracked only for groupType 1. A member whose type is 4 or 1 counts as
        // admin, and the flag is passed to the create-game screen.
        if (groupType == 1) {
            String userId = ImPreferences.getUserId(getActivity());
            if (!TextUtils.isEmpty(userId)) {
                UserInfo user = GroupManager.getInstance(getActivity()).findMember(addresseeId, userId);
                isAdmin = user != null && (user.type == 4 || user.type == 1);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chatSession != null) {
            chatSession.deactivate();
        }
        // Leaving the screen stops playback and clears every row's isTop flag.
        // VoicePlayListener.onStop does nothing, so the flags are cleared here.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().stop();
            for (ConversationItem ca : adapter.getItems()) {
                ca.isTop = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the fragment before teardown so the async updaters leave its views alone.
        destroyed = true;
        FriendManager.getInstance(getActivity()).removeChangeListener(friendChangeListener);
		GroupManager.getInstance(getActivity()).removeListener(groupChangeListener);
        if (chatSession != null) {
            chatSession.close();
        }
    }

    public void initViews(View view) {
        listView = (ListView) view.findViewById(AppResources.ViewIds.list_view);
        inputView = (IMChatInputView) view.findViewById(AppResources.ViewIds.input_view);
        // isGroupChat and groupType still hold their defaults here because arguments are read
        // later; readArguments calls setVoiceRecordView again with the real values.
        inputView.setVoiceRecordView(view.findViewById(AppResources.ViewIds.voice_indicator), isGroupChat, groupType);
        inputView.setOnEditBoxClickedListener(new EditBoxClickListener(this));
        // True only when the view is rebuilt after readArguments has already opened a session.
        if (chatSession != null) {
            inputView.setChat(chatSession);
        }
        MessageViewTypeProvider messageViewTypeProvider = new MessageViewTypeProvider(this);
        MessageHolderFactory messageHolderFactory = new MessageHolderFactory(this);

        // 13 is the number of view types, one for each key of messageTypeClasses. The provider
        // returns item.state as the type, and the factory builds the matching row.
        adapter = new AdapterCreators<>(
                getActivity(),
                13,
                messageViewTypeProvider,
                messageHolderFactory
        );

        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        // Normal transcript mode scrolls to newly added rows only when the last row is already
        // visible, so a user reading older messages is not pulled down.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));

        createGameButton = (TextView) view.findViewById(AppResources.ViewIds.btn_create_game);
        createGameButton.setOnClickListener(this);
    }

    /**
     * With scrollUp true an older page is prepended, as the scroll listener does. With false the
     * page is appended, as onReady does. Nothing loads without a session or once the history has
     * ended.
     */
    void loadHistory(boolean scrollUp) {
        if (chatSession == null || chatSession.isHistoryEnded()) {
            LogUtil.debug("IMChatFragment", "loadHistory no more or mChat == null");
        } else {
            chatSession.loadHistory(new HistoryLoadCallback(this, scrollUp));
        }
    }

    public void addHistoryMessages(List<IMMessage> msgs, boolean scrollUp) {
        List<ConversationItem> cis = adapter.getItems();
        if (cis == null) {
            cis = new ArrayList<ConversationItem>(20);
        }
        List<ConversationItem> tmp = new ArrayList<ConversationItem>(msgs.size());
        for (IMMessage message : msgs) {
            tmp.add(createItem(message));
        }
        if (scrollUp) {
            // Older pages go in front of the existing rows. For example, 20 loaded ahead of 5
            // shown gives 25 rows, and the former first row moves to position 20.
            cis.addAll(0, tmp);
        } else {
            cis.addAll(tmp);
        }
        adapter.setItems(cis);
    }

    private void addMessage(IMMessage message, boolean isNew) {
        List<ConversationItem> cis = adapter.getItems();
        if (cis == null) {
            cis = new ArrayList<ConversationItem>(20);
        }
        ConversationItem item = createItem(message);
        // game / sng / omaha / pa created tips change the game entry count
        if (
                item.state == 5 ||
                        item.state == 4 ||
                        item.state == 8 ||
                        item.state == 7 ||
                        item.state == 10 ||
                        item.state == 9 ||
                        item.state == 12 ||
                        item.state == 11
                ) {
            requestGameEntryCount();
        }
        if (isGroupChat) {
            if (item.state == 0) {
                IMBaseActivity.recordEvent("club_chat_send_message");
            } else if (item.state == 2) {
                IMBaseActivity.recordEvent("club_chat_send_voice");
            }
        }
        cis.add(item);
        adapter.setItems(cis, isNew);
        // Only sending messages and unread in-progress rows are tracked, so later status callbacks
        // can change these exact row objects.
        if (message.getStatus() == MessageStatus.SENDING) {
            sendingMessages.put(message.getMessageID(), item);
        } else if (message.getStatus() == MessageStatus.UNREAD && item.isInProgress()) {
            unreadMessages.put(message.getMessageID(), item);
        }
    }

    private ConversationItem createItem(IMMessage message) {
        ConversationItem item = new ConversationItem();
        boolean isZeroText = ChatMessageParser.isZeroText(message.getAddresserID());
        boolean isMe = chatSession.isCurrentUser(message.getAddresserID());
        // Voice rows show their duration in whole seconds by integer division; for example, 3500
        // ms gives 3'.
        if (message instanceof VoiceMessage) {
            item.state = isMe ? 2 : 3;
            item.content = (VoiceMessage) message;
            item.setText(((VoiceMessage) message).getVoice().getDuration() / 1000 + "'");
        } else {
            String text = message.getCompatibleText();
            // The tip tag is checked for the four game kinds first. A sender that isZeroText
            // accepts then becomes a system row, and anything else becomes a plain sent or
            // received text row.
            ChatMessageParser.TipTag tag = ChatMessageParser.TipTag.parse(text);
            if (tag != null && tag.isGameCreated()) {
                item.state = isMe ? 4 : 5;
                item.extraInfo = tag;
            } else if (tag != null && tag.isSngGameCreated()) {
                item.state = isMe ? 7 : 8;
                item.extraInfo = tag;
            } else if (tag != null && tag.isOmahaGameCreated()) {
                item.state = isMe ? 9 : 10;
                item.extraInfo = tag;
            } else if (tag != null && tag.isPaGameCreated()) {
                item.state = isMe ? 11 : 12;
                item.extraInfo = tag;
            } else if (isZeroText) {
                item.state = 6;
            } else {
                item.state = isMe ? 0 : 1;
            }
            // A row with an agree tag shows the standard new-conversation title instead of its raw
            // text.
            if (tag != null && tag.isAgree()) {
                item.setText(ChatMessageParser.TipTag.newConversationTitle(getActivity()));
            } else {
                item.setEmojiText(getActivity(), text);
            }
        }
        // ConversationItem fields carry message data here. createdTime holds the message id, which
        // voice playback and resend match on, and conversationType holds the status. senderName
        // holds the sender id, and groupName and draft both hold the addressee id.
        item.sequence = message.getSendTime();
        item.createdTime = message.getMessageID();
        item.conversationType = message.getStatus();
        item.groupName = message.getAddresseeID();
        item.draft = message.getAddresseeID();
        item.muted = isGroupChat;
        item.senderName = message.getAddresserID();
        item.isRead = message.getAddresseeType() == AddresseeType.GROUP;
        // Received rows prefer the friend's nick and fall back to the sender name carried by the
        // message.
        if (item.isReceivedState()) {
            UserInfo user = FriendManager.getInstance(getActivity()).getFriend(item.senderName);
            if (user != null) {
                item.extraText = user.nick;
            }
        }
        if (TextUtils.isEmpty(item.extraText)) {
            item.extraText = message.getAddresserName();
        }
        if (ChatMessageParser.isZeroText(item.senderName)) {
            item.contentType = AppResources.DrawableIds.ic_system_message;
        }
        return item;
    }

    /**
     * Returns true only when the emoji panel was open and has just been hidden.
     */
    public boolean closeEmojiPanelIfShown() {
        if (inputView.isEmojiPanelVisible()) {
            inputView.toggleEmojiPanel(false);
            return true;
        }
        return false;
    }

    @Override
    public void onMessageWithIds(IMMessage message, List<String> list) {
        MessageStatus status = message.getStatus();
        // A READ status updates only rows tracked as unread; the entry stays in the map.
        if (status == MessageStatus.READ) {
            ConversationItem item = unreadMessages.get(message.getMessageID());
            if (item != null) {
                item.conversationType = status;
                adapter.notifyDataSetChanged();
            }
        } else if (status == MessageStatus.SENT
                || status == MessageStatus.FAILED
                || status == MessageStatus.SENDING) {
            // A sending, sent or failed status updates the tracked row. Sent and failed also end
            // the tracking.
            ConversationItem item = sendingMessages.get(message.getMessageID());
            if (item != null) {
                item.conversationType = status;
                adapter.notifyDataSetChanged();
            }
            if (message.getStatus() != MessageStatus.SENDING) {
                sendingMessages.remove(message.getMessageID());
            }
        }
    }

    public void scrollToBottom() {
        // Nothing happens with zero or one row.
        if (adapter.getCount() > 1) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public void onMessageReceived(IMMessage message) {
        // Added as a new row, then the list jumps to the last position.
        addMessage(message, true);
        scrollToBottom();
    }

    @Override
    public void onReady() {
        activated = true;
        if (chatSession != null) {
            chatSession.activate();
        }
        // The first page is appended (scrollUp false), and HistoryLoadCallback then selects the
        // last row.
        loadHistory(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.ViewIds.btn_create_game) {
            openCreateGame();
            // The analytics event is recorded only for groupType 1.
            if (groupType == 1) {
                IMChatActivity.recordEvent("club_create_room_click");
            }
        }
    }

    private void openCreateGame() {
        try {
            // The create-game screen is looked up by class name at runtime; if lookup or start
            // fails, the exception is printed and nothing opens.
            Class<?> clazz = Class.forName("com.evsavel.starpoker.ui.message.IMQuickPlayActivity");
            Intent intent = new Intent(getActivity(), clazz);
            intent.putExtra("ext_group_Id", addresseeId);
            intent.putExtra("ext_group_type", groupType);
            intent.putExtra("ext_is_admin", isAdmin);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendGameCreatedTip(String str) {
        // Each send...Tip method prefixes its argument with a tip tag and sends it as plain text.
        // createItem recognizes messages with these tags as game-created rows.
        String text =  "[tip:game_created:" + str;
        chatSession.sendText(text);
    }

    public void sendSngGameCreatedTip(String str) {
        String text = "[tip:sng_game_created:" + str;
        chatSession.sendText(text);
    }

    public void sendOmahaGameCreatedTip(String str) {
        String text = "[tip:omaha_game_created:" + str;
        chatSession.sendText(text);
    }


	public void sendPaGameCreatedTip(String str) {
		String text = "[tip:pa_game_created:" + str;
		chatSession.sendText(text);
	}

    private void requestGameEntryCount() {
        // Private chats and temporary groups skip the count. The network call runs on a cached
        // background thread, and GameEntryCountUpdater posts the result back.
        if (isGroupChat && !ImChatManager.isTempGroupId(addresseeId)) {
            LogUtil.debug("IMChatFragment", "requestGameEntryNumber");
            ThreadUtil.executeCached(new GameEntryCountLoader(this));
        }
    }

    public void updateSenderName(String userId, String nick) {
        // An empty nick or user id is ignored; every row from that sender gets the new display
        // name and the list is redrawn once.
        if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(userId)) {
            List<ConversationItem> cis = adapter.getItems();
            if (cis != null) {
                for (ConversationItem item : cis) {
                    if (item.senderName.equals(userId)) {
                        item.extraText = nick;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
