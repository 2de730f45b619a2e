/*
 * Shows the waiting room of a private poker group before its game starts: the room settings taken
 * from AppHelper's pending parameters, a row of player heads, and a temporary group chat with
 * text, emoji and voice lines. Who is in the room comes from the game server: loadRoomInfo sends a
 * request from a worker thread, the reply arrives on the EventBus as a RoomInfoEvent,
 * bindRoomPeople fills the seat maps, and once the head images have loaded a Handler message 10000
 * redraws the grid. The owner can start or dismiss the room; the ResultEvent reply either opens
 * the game screen that matches gameType or just closes this screen. Chat lines that arrive while
 * the screen is paused are queued and shown again in onResume.
 */
package com.evsavel.starpoker.ui.play;

import app.events.VoiceListener;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.os.Looper;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.melsaro.net.NetworkChangeReceiver;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pineapple.PineappleGameActivity;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import chat.ChatSession;
import chat.GroupChat;
import im.ui.emoji.EmojiAdapter;
import im.ui.emoji.EmojiUtil;
import app.resources.ImChatManager;
import types.MessageStatus;
import app.model.IMMessage;
import app.model.VoiceMessage;
import app.events2.NetworkCodes;
import app.events2.PacketFormats;
import app.util2.HeadImgLoader;
import app.util2.ReconnectService;
import app.util2.ThreadUtil;
import app.util.LogUtil;
import app.util.ValueCallback;
import app.events.VoicePlayer;
import app.events.VoiceRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own text watcher, click, touch and editor listener, so every button goes
 * through the one onClick switch keyed by view id, and the record button and the chat list share
 * onTouch.
 */
public class CreateGroupPendingActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {
    /**
     * Intent extra keys read in onCreate: the first makes the screen send a start request at once,
     * the group id names the chat group that the creation packet goes to, the bet is shown when it
     * is above zero, and the game type chooses the game screen.
     */
    public static final String startGameImmediateExtra = "start_game_immediate";
    public static final String groupIdExtra = "group_id";
    public static final String groupBetExtra = "group_bet";
    public static final String gameTypeExtra = "game_type";

    private static final String logTag = "CreateGroupPending";
    private static final int loadTimeoutMillis = 60000;
    private static final int pollIntervalMillis = 200;
    /**
     * Request codes: the share code goes with startActivityForResult, and the record code is the
     * one matched in onRequestPermissionsResult.
     */
    private static final int shareRequestCode = 100;
    private static final int recordPermissionRequestCode = 101;

    /**
     * Static, set in onResume and cleared in onPause; receiveMessage queues a message instead of
     * showing it whenever this is null.
     */
    private static CreateGroupPendingActivity activeInstance;

    /**
     * Both parsed from the pending params in onCreate; roomId is also the temporary chat group id
     * and the room argument of every game-server request.
     */
    int roomPath;
    int roomId;
    /**
     * True while any head image load is still out; bindRoomPeople does not rebind during that time
     * but sets roomBusy instead.
     */
    private Boolean headsLoading = false;
    /**
     * Marks that a room list arrived while heads were loading, so the 10000 handler binds again
     * rather than drawing stale seats.
     */
    boolean roomBusy = false;
    private int joinedCount;
    /**
     * Number of seats filled by the latest bind; refreshHeadGrid sizes the grid to this many
     * columns.
     */
    private int seatedCount;
    private ReconnectService connectionHelper;
    private NetworkChangeReceiver.ConnectivityListener networkListener;
    /**
     * Guards enterRoom so the socket registration happens once; it is reset in onResume and when a
     * send failure with code 2 forces a reconnect.
     */
    private boolean roomJoined;
    // 0: regular, 1: Omaha, 2: Pineapple
    private int gameType;
    /**
     * Main-looper handler made in onResume; checkHeadsLoaded and HeadLoadCallback send message
     * 10000 to it, so it has to exist before the first room reply is bound.
     */
    private Handler refreshHandler;
    /**
     * These listener objects are built during field initialisation and each keeps a reference to
     * this activity, which is how the nested static classes reach its fields.
     */
    private ChatSession.ChatSessionListener sessionCallback = new DismissRoomTaskSessionHolder(this);
    private PagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new EmojiPageChangeListener(this);
    private ValueCallback<PlayerInfo> roomJoinCallback = new RoomJoinCallback(this);
    private ValueCallback<PlayerInfo> roomLeaveCallback = new RoomLeaveCallback(this);
    private EmojiAdapter.OnEmojiClickListener emojiSelectListener = new EmojiSelectListener(this);
    Runnable voiceTimerTask = new VoiceTimerTask(this);
    private Bitmap headBitmap;
    private HeadGridAdapter headAdapter;
    /**
     * One map per seat with the keys show, sid, id, nick, pic_name, sex and headbitmap;
     * HeadGridAdapter holds the same list, so edits show up after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> seatHeadModels;
    /**
     * One field shared by the room action dialog and the error dialog; the cancel/confirm clicks
     * and PacketEncoder act on whichever dialog it holds at that moment.
     */
    Dialog dialog;
    /**
     * Shown before every game-server request and dismissed by the event handlers that receive the
     * reply.
     */
    BackKeyProgressDialog loadingDialog;//进度条
    private CommonDialogs progressHelper;
    private int gameTime;
    private int controlMode;

    /**
     * Shown when the screen is created and on a forced reconnect; the next RoomInfoEvent of any
     * result dismisses it.
     */
    private BackKeyProgressDialog reconnectDialog;//进度条
    private PacketFormats.RoomInfoEvent roomInfo;

    /**
     * Message ids already shown, so a line delivered twice by the chat session appears once; set
     * to null in onDestroy, which makes later receiveMessage calls do nothing.
     */
    private Set<Long> receivedMessageIds;
    /**
     * Messages that arrived while no instance was resumed; onResume replays them in arrival order.
     */
    private List<IMMessage> pendingMessages;
    /**
     * Set once the game screen has been opened; onDestroy then leaves the chat session open
     * instead of closing it and deleting its inbox.
     */
    private boolean shouldLeave;
    /**
     * When true, a failed ResultEvent closes the screen as well as showing the error.
     */
    private boolean startGameImmediate;
    /**
     * Only created when the screen was not opened to start at once; while it is null, onTouch
     * ignores every event and text and voice are not sent.
     */
    GroupChat chatSession;
    /**
     * Main-thread handler that runs VoiceTimerTask; all its callbacks are removed when recording
     * stops and in onStop.
     */
    Handler voiceHandler;
    /**
     * Taken from the chat session when recording starts and cleared after each stop.
     */
    private String voiceFilePath;

    ChatMessageAdapter chatAdapter;

    private RelativeLayout mainContainer;
    private TextView sendButton;
    private TextView recordButton;
    private ImageView recordToggle;
    private ImageView emojiToggle;
    private EditText messageInput;
    FrameLayout voiceIndicator;
    ImageView volumeIcon;
    View voiceProgress;
    View voiceProgressBg;
    private View voiceNormalView;
    private View cancelVoiceView;
    private View emojiContainer;
    private ViewPager emojiPager;
    List<View> emojiPages;
    ImageView emojiNavDot0;
    ImageView emojiNavDot1;
    private ListView chatList;
    private GridView headGrid;
    private TextView peopleCountText;

    /**
     * Seconds counted by VoiceTimerTask since recording began; compared with the record limit.
     */
    int voiceProgressValue = 0;
    /**
     * Raw Y of the last reference point of the record gesture; reset after each move of more than
     * 30 px.
     */
    private float touchStartY = 0;
    /**
     * Set by sliding the finger up on the record button, and also by ACTION_CANCEL; read when the
     * recording stops to decide whether it is sent.
     */
    boolean cancelRecording = false;
    // number of head images still being loaded
    private int pendingHeadLoads = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.poker_group_pending);
        // getLastStatus is passed as the player id in the requests and compared with message
        // sender ids; when it is 0 the screen closes before any view or field is set up.
        if (AppHelper.getLastStatus() == 0) {
            finish();
            return;
        }

        // The reconnect dialog stays up from creation until the first RoomInfoEvent dismisses it.
        connectionHelper = new ReconnectService(this);
        reconnectDialog = new BackKeyProgressDialog(this, R.string.reconect_room_wait, 0, 0);
        reconnectDialog.show();
        loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 0);
        progressHelper = new CommonDialogs();
        gameType = this.getIntent().getIntExtra(gameTypeExtra, 0);
        // Pending params hold objects that are turned into text and then parsed, so a missing key
        // throws NullPointerException and a non-numeric value throws NumberFormatException.
        roomId = Integer.valueOf(AppHelper.getPendingParams().get("room_id").toString());
        roomPath = Integer.valueOf(AppHelper.getPendingParams().get("room_path").toString());
        gameTime = Integer.valueOf(AppHelper.getPendingParams().get("game_time").toString());
        controlMode = Integer.valueOf(AppHelper.getPendingParams().get("control").toString());
        // A value of 1 marks the owner, who gets the start and dismiss buttons; everyone else gets
        // only the exit button.
        int roomMaster = Integer.valueOf(AppHelper.getPendingParams().get("room_master").toString());

        mainContainer = (RelativeLayout) findViewById(R.id.group_pending_main_container);
        ((TextView) findViewById(R.id.group_pending_code)).setText(AppHelper.getPendingParams().get("room_id").toString());
        // This local gameTime holds the same value as the field and hides it for the rest of
        // onCreate, including the creation packet.
        int gameTime = Integer.valueOf(AppHelper.getPendingParams().get("game_time").toString());
        ((TextView) findViewById(R.id.group_pending_time)).setText(getString(R.string.mtt_running_min, gameTime));
        // Kept as text: formatBlindText and the creation packet each parse it again.
        String blind = AppHelper.getPendingParams().get("small_blind").toString();
        ((TextView) findViewById(R.id.group_pending_blind)).setText(formatBlindText(blind));
        peopleCountText = (TextView) findViewById(R.id.group_pending_people);
        ((TextView) findViewById(R.id.group_pending_home)).setOnClickListener(this);
        TextView dismissButton = (TextView) findViewById(R.id.group_pending_dismiss);
        dismissButton.setOnClickListener(this);
        TextView exitButton = (TextView) findViewById(R.id.group_pending_exit);
        exitButton.setOnClickListener(this);

        String name = AppHelper.getPendingParams().get("room_name").toString();
        ((TextView) findViewById(R.id.group_pending_game_name)).setText(name);
        TextView actionButton = (Button) findViewById(R.id.create_group_start_game);
        actionButton.setOnClickListener(this);
        if (roomMaster == 1) {
            actionButton.setVisibility(View.VISIBLE);
            dismissButton.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.GONE);
            dismissButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
        }
        // Insurance mode 1 shows the insurance label and its divider; any other value hides both.
        int insuranceModeValue = Integer.parseInt(AppHelper.getPendingParams().get("insurance_mode").toString());
        if (insuranceModeValue == 1) {
            findViewById(R.id.group_pending_insurance_split_line).setVisibility(View.VISIBLE);
            findViewById(R.id.group_pending_insurance).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.group_pending_insurance_split_line).setVisibility(View.GONE);
            findViewById(R.id.group_pending_insurance).setVisibility(View.GONE);
        }

        chatList = (ListView) findViewById(R.id.group_pending_listview);
        // Touching the chat list hides the soft keyboard (see onTouch).
        chatList.setOnTouchListener(this);

        sendButton = (TextView) findViewById(R.id.im_group_pending_send);
        // Starts disabled; onTextChanged enables it once the input holds any character.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        messageInput = (EditText) findViewById(R.id.group_pending_message);
        messageInput.setOnClickListener(this);
        messageInput.setOnEditorActionListener(this);
        messageInput.addTextChangedListener(this);
        TextView shareTipText = (TextView) findViewById(R.id.group_share_tip_text);
        shareTipText.setOnClickListener(this);

        recordToggle = (ImageView) findViewById(R.id.im_group_pending_record_pending);
        recordToggle.setOnClickListener(this);
        recordButton = (TextView) findViewById(R.id.im_group_pending_record);
        recordButton.setOnTouchListener(this);
        voiceIndicator = (FrameLayout) findViewById(R.id.voice_indicator);

        emojiToggle = (ImageView) findViewById(R.id.im_group_pending_emoji);
        emojiToggle.setClickable(true);
        emojiToggle.setOnClickListener(this);
        emojiContainer = findViewById(R.id.im_group_pending_emoji_container);
        emojiPages = new ArrayList<>();
        // One page view per emoji table page, each with its own EmojiAdapter, kept in emojiPages;
        // the list is filled before the pager gets its adapter because getCount reads it.
        for (int pageIndex = 0; pageIndex < EmojiUtil.EmojiTable.getPageCount(); ++pageIndex) {
            View pageView = getLayoutInflater().inflate(R.layout.im_emoji_page, null);
            emojiPages.add(pageView);
            GridView gridView = (GridView) pageView.findViewById(R.id.im_emoji_page_grid_view);
            EmojiAdapter emojiAdapter = new EmojiAdapter(this, pageIndex, emojiSelectListener);
            gridView.setAdapter(emojiAdapter);
        }
        emojiPager = (ViewPager) findViewById(R.id.im_group_pending_emoji_view_pager);
        emojiPager.setAdapter(emojiPagerAdapter);
        emojiPager.addOnPageChangeListener(pageChangeListener);
        emojiNavDot0 = (ImageView) findViewById(R.id.im_group_pending_emoji_navigation_0);
        emojiNavDot1 = (ImageView) findViewById(R.id.im_group_pending_emoji_navigation_1);

        headGrid = (GridView) findViewById(R.id.group_pending_user_head);

        // Only builds the connectivity listener; onStart registers it and onStop removes it.
        this.initNetworkListener();
        // initChatList creates chatAdapter, so the selection call just after it depends on this
        // order.
        this.initChatList();

        // Scrolls to the last line, which at this point is the greeting line added by
        // initChatList.
        chatList.setSelection(chatAdapter.getCount() - 1);

        // Created after the chat list but before onResume, which reads pendingMessages.
        receivedMessageIds = new HashSet<>();
        pendingMessages = new ArrayList<>();

        shouldLeave = false;

        // A bet above zero adds the bet label and its divider; at zero or when the extra is
        // missing they stay as the layout sets them.
        int betLimit = getIntent().getIntExtra(groupBetExtra, 0);
        if (betLimit > 0) {
            findViewById(R.id.group_pending_split_line).setVisibility(View.VISIBLE);
            TextView betText = ((TextView) findViewById(R.id.group_pending_bet));
            betText.setText(getResources().getString(R.string.group_setting_bet, betLimit));
            betText.setVisibility(View.VISIBLE);
        }

        startGameImmediate = getIntent().getBooleanExtra(startGameImmediateExtra, false);
        // Start-at-once path: the start request goes out first, then a JSON packet describing the
        // room is dispatched to the chat group. No temporary chat session is opened here, so
        // chatSession stays null.
        if (startGameImmediate) {
            startGame();
            String groupId = getIntent().getStringExtra(groupIdExtra);

            JSONObject creationPacket = new JSONObject();
            try {
                creationPacket.put("roomName", name);
                creationPacket.put("roomId", roomId);
                // The blind is parsed from text here, so a non-numeric value throws
                // NumberFormatException before the JSONException catch is reached.
                creationPacket.put("small_blind", Integer.valueOf(blind));
                creationPacket.put("time", gameTime);
                creationPacket.put("ante", betLimit);
                creationPacket.put("insuranceMode", insuranceModeValue);

                String packetText = creationPacket.toString();
                // Action code 2 goes with Omaha, 3 with Pineapple and 0 with any other game type.
                if (gameType == 1) {
                    IMChatActivity.dispatchChatAction(groupId, packetText, 2);
                } else if (gameType == 2) {
                    IMChatActivity.dispatchChatAction(groupId, packetText, 3);
                } else {
                    IMChatActivity.dispatchChatAction(groupId, packetText, 0);
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        } else {
            // Otherwise the temporary chat uses the room id as its group id, with sessionCallback
            // receiving its messages.
            String groupId = String.valueOf(roomId);
            chatSession = ImChatManager.getInstance().newTempGroupChat(groupId, sessionCallback);
        }

        PendingFlags.setPendingFlag1();
        voiceHandler = new Handler();

        // The voice indicator's children are looked up once here; startRecordVoice and onTouch
        // toggle between the cancel view and the normal view.
        cancelVoiceView = voiceIndicator.findViewById(R.id.cancel_voice);
        voiceNormalView = voiceIndicator.findViewById(R.id.voice_normal);
        volumeIcon = (ImageView) voiceIndicator.findViewById(R.id.iv_volume);
        voiceProgress = voiceIndicator.findViewById(R.id.voice_progress);
        voiceProgressBg = voiceIndicator.findViewById(R.id.voice_progress_bg);

        if (gameType == 1) {
            BaseActivity.imConnect("omaha_start_game_count");
        }

    }

    /**
     * Builds the chat adapter with the resend callback (for text lines) and the voice playback
     * callback, adds the greeting line, and fills nine blank seats for the head grid.
     */
    public void initChatList() {
        chatAdapter = new ChatMessageAdapter(this, String.valueOf(roomId), roomJoinCallback, roomLeaveCallback);
        chatList.setAdapter(chatAdapter);
        chatList.setOnItemClickListener(new GameEntryCountUpdater(this));

        // The greeting line has an empty name, level 0 (received text is 1, voice is 2) and id -1,
        // and takes its title from the room creation time.
        PlayerInfo systemInfo = new PlayerInfo();
        systemInfo.setName("");
        systemInfo.setTitle(this.currentTimeText());
        systemInfo.setDesc(getResources().getString(R.string.group_pending_success_text));
        systemInfo.setLevel(0);
        chatAdapter.addMessage(-1, systemInfo, true);

        chatAdapter.notifyDataSetChanged();

        // An existing seat list is kept; only a missing one is created.
        if (seatHeadModels == null) {
            seatHeadModels = new ArrayList<>();
        }

        // Nine blank seats give the grid entries before the first room reply; bindRoomPeople adds
        // more when a room holds more than nine players.
        for (int sid = 0; sid < 9; ++sid) {
            this.addEmptySeat(sid);
        }

        headAdapter = new HeadGridAdapter(this, seatHeadModels);
        headGrid.setAdapter(headAdapter);
    }

    private void initNetworkListener() {
        networkListener = new MessageViewTypeProvider(this);
    }

    /**
     * A blank seat: show 0 hides it in the grid, and pic_name "-1" is one of the values
     * loadSeatHead skips, so blank seats never start an image load.
     */
    private void addEmptySeat(int sid) {
        HashMap<String, Object> seatModel = new HashMap<>();
        seatModel.put("show", 0);
        seatModel.put("sid", sid);
        seatModel.put("id", 0);
        seatModel.put("nick", "");
        seatModel.put("pic_name", "-1");
        seatModel.put("sex", 0);
        seatModel.put("headbitmap", null);
        seatHeadModels.add(seatModel);
    }

    /**
     * Gives the grid one fixed-width column per seated player. On density 2.0 with 4 seated: width
     * 4 × 62 × 2 = 496 px and columns 52 × 2 = 104 px; with 0 seated the grid has zero width.
     */
    private void layoutHeadGrid(int seatCount) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float metricDensity = displayMetrics.density;

        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams((int) (seatCount * 62 * metricDensity), LinearLayout.LayoutParams.MATCH_PARENT);
        headGrid.setLayoutParams(gridParams);
        headGrid.setColumnWidth((int) (52 * metricDensity));
        headGrid.setStretchMode(GridView.NO_STRETCH);
        headGrid.setNumColumns(seatCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the id set makes any message that arrives after this a no-op in receiveMessage.
        if (receivedMessageIds != null) {
            receivedMessageIds.clear();
            receivedMessageIds = null;
        }
        LogUtil.debug("IMChatPendingActivity", "onDestroy shouldLeave:" + shouldLeave);
        // Unless the game screen was opened, the temporary chat is closed, released and its inbox
        // deleted; when the game opened, the session is kept.
        if (chatSession != null && !shouldLeave) {
            chatSession.close();
            chatSession.release();
            chatSession.deleteInbox();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppHelper.getLastStatus() == 0) {
            this.finish();
        } else {
            loadRoomInfo();

            joinedCount = 0;
            roomJoined = false;
            seatedCount = 0;
            headsLoading = false;
            roomBusy = false;

            registerEventBus();
            this.initRefreshHandler();

            // activeInstance is set before the replay so replayed messages are shown instead of
            // queued again; the copy lets the original list be cleared before receiveMessage runs.
            activeInstance = this;
            if (!pendingMessages.isEmpty()) {
                List<IMMessage> queued = new ArrayList<>(pendingMessages);
                pendingMessages.clear();
                for (IMMessage queuedMsg : queued) {
                    receiveMessage(queuedMsg);
                }
            }
            VoicePlayer.getInstance().setVolume(1);
            if (chatSession != null) {
                chatSession.activate();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus();
        if (networkListener != null) {
            NetworkChangeReceiver.getInstance().addListener(networkListener);
        }
        connectionHelper.start();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);

        if (networkListener != null) {
            NetworkChangeReceiver.getInstance().removeListener(networkListener);
        }
        connectionHelper.stop();

        super.onStop();


        // Stops voice playback and clears the playing marks so no line still shows as playing when
        // the screen returns.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().stop();
            chatAdapter.clearPlayingState();
        }

        // Removes pending VoiceTimerTask ticks so a recording timer does not keep running in the
        // background.
        if (voiceHandler != null) {
            voiceHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until the next onResume, incoming messages go to pendingMessages.
        activeInstance = null;
        if (chatSession != null) {
            chatSession.deactivate();
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent resData) {
        super.onActivityResult(reqCode, resCode, resData);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a denial shows a message; after a grant the user has to press the record button
        // again to start recording.
        if (requestCode == recordPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back with the emoji panel open only closes the panel; otherwise the game-server
        // connection is closed and the screen finishes. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emojiContainer.getVisibility() == View.VISIBLE) {
                hideEmojiPanel(false);
            } else {
                leaveRoom();
                this.finish();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The two buttons of the room action dialog. Confirm calls dismissRoom whichever
            // action (0 or 1) the dialog was opened with.
            case R.id.poker_dialog_cancel:
                dialog.cancel();
                break;
            case R.id.poker_dialog_confirm:
                dismissRoom();
                break;
            // Home leaves the game server and closes the screen.
            case R.id.group_pending_home:
                leaveRoom();
                this.finish();
                break;
            case R.id.group_pending_dismiss: {
                showRoomActionDialog(0);
                BaseActivity.imConnect("pendding_dismiss_room_click");
                break;
            }
            case R.id.group_pending_exit:
                showRoomActionDialog(1);
                BaseActivity.imConnect("pendding_quit_room_click");
                break;
            // Opens the share screen with TYPE 1; onActivityResult only passes the result to the
            // superclass.
            case R.id.group_share_tip_text:
                AppHelper.getPendingParams().get("room_id").toString();
                Intent intent = new Intent(CreateGroupPendingActivity.this, ShareActivity.class);
                intent.putExtra("TYPE", 1);
                startActivityForResult(intent, shareRequestCode);
                break;

            // Sends the start request; the ResultEvent reply opens the game screen.
            case R.id.create_group_start_game:
                startGame();
                PendingFlags.setPendingFlag1();
                BaseActivity.imConnect("pending_start_room_click");
                break;

            case R.id.im_group_pending_record_pending:
                // The record toggle swaps the input bar between voice mode (record button only,
                // keyboard hidden, emoji panel closed) and text mode (input, send and emoji
                // buttons, with focus on the input).
                if (recordButton.getVisibility() == View.GONE) {
                    // 切换到发语音
                    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    recordButton.setVisibility(View.VISIBLE);
                    messageInput.setVisibility(View.GONE);
                    sendButton.setVisibility(View.GONE);
                    emojiToggle.setVisibility(View.GONE);
                    recordToggle.setImageResource(R.drawable.im_sel_input_btn_keyboard);
                    hideEmojiPanel(false);
                } else {
                    recordToggle.setImageResource(R.drawable.im_selector_btn_record);
                    recordButton.setVisibility(View.GONE);
                    messageInput.setVisibility(View.VISIBLE);
                    messageInput.requestFocus();
                    sendButton.setVisibility(View.VISIBLE);
                    emojiToggle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.im_group_pending_emoji:
                // The emoji toggle hides the keyboard before opening the panel, and shows the
                // keyboard again when it closes the panel.
                if (emojiContainer.getVisibility() == View.GONE) {
                    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    this.showEmojiPanel();
                } else {
                    hideEmojiPanel(true);
                }
                break;
            case R.id.im_group_pending_send:
                this.sendInputMessage();
                BaseActivity.imConnect("pendding_send_experssion");
                break;
            // A tap on the input closes the emoji panel so the keyboard can take its place.
            case R.id.group_pending_message:
                this.hideEmojiPanel(false);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The method returns false for every event, so the record button and the list keep their
        // own touch handling such as pressed states and scrolling.
        boolean redConsumeOp = false;
        if (chatSession != null) {
            if (view.getId() == R.id.im_group_pending_record) {
                // On release or cancel: restore the button, treat CANCEL as a cancelled recording,
                // stop the timer ticks, hide the indicator, and stop the recording 500 ms later
                // through GroupDatabase, which reads the cancel state now.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    recordButton.setBackgroundResource(R.drawable.im_bg_record_normal);
                    recordButton.setText(R.string.im_poker_group_pending_record);
                    cancelRecording = cancelRecording || motionEvent.getAction() == MotionEvent.ACTION_CANCEL;
                    if (voiceHandler != null) {
                        voiceHandler.removeCallbacksAndMessages(null);
                    }
                    voiceIndicator.setVisibility(View.GONE);
                    ThreadUtil.postDelayed(new GroupDatabase(this, motionEvent), 500);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    BaseActivity.imConnect("pending_send_voice");
                    cancelRecording = false;
                    touchStartY = motionEvent.getRawY();
                    recordButton.setBackgroundResource(R.drawable.im_bg_record_pressed);
                    startRecordVoice();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only a move of more than 30 px from the reference point counts: upward
                    // cancels and shows the cancel view, downward restores the normal view. From Y
                    // 800 to 760 the gap is -40 and the recording is cancelled; back to 800 the
                    // gap is +40 and it is resumed.
                    int gap = (int) (motionEvent.getRawY() - touchStartY);
                    int dis = Math.abs(gap);
                    if (dis > 30) {
                        if (gap <= 0) {
                            if (dis > 5) {
                                recordButton.setText(R.string.im_game_voice_record_progress_tip2);
                                cancelVoiceView.setVisibility(View.VISIBLE);
                                voiceNormalView.setVisibility(View.GONE);
                            }
                            cancelRecording = true;
                        } else {
                            if (dis > 5) {
                                recordButton.setText(R.string.im_voice_record_tip1);
                                cancelVoiceView.setVisibility(View.GONE);
                                voiceNormalView.setVisibility(View.VISIBLE);
                            }
                            cancelRecording = false;
                        }
                        // The reference point moves to the current position after each counted
                        // step, so each new step of 30 px is measured from there.
                        touchStartY = motionEvent.getRawY();
                    }
                }
            } else if (view.getId() == R.id.group_pending_listview) {
                // Touching the chat list hides the keyboard if an input method is active.
                InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                }
            }
        }

        return redConsumeOp;
    }

    private void startRecordVoice() {
        LogUtil.debug(logTag, "handleStartRecordVoice");
        // With permission the indicator is shown in its normal state, the file path comes from the
        // chat session, the progress bar is reset to full width, and VoiceTimerTask runs at once.
        // Without permission the system is asked, and the user has to press again afterwards.
        if (VoiceRecorder.hasPermission(this)) {
            recordButton.setText(R.string.im_voice_record_tip1);
            voiceIndicator.setVisibility(View.VISIBLE);

            cancelVoiceView.setVisibility(View.GONE);
            voiceNormalView.setVisibility(View.VISIBLE);
            if (chatSession != null) {
                voiceFilePath = chatSession.getAvatarPath();
                LogUtil.debug(logTag, "startRecord path:" + voiceFilePath);
            }
            voiceProgressValue = 0;
            ViewGroup.LayoutParams params = voiceProgress.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.im_voice_record_progress_width);
            voiceProgress.setLayoutParams(params);

            voiceHandler.post(voiceTimerTask);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, recordPermissionRequestCode);
        }
    }

    /**
     * The recording length comes from getRecordLimit: above zero it is sent unless cancelled; at
     * zero or below, with a path set, the too-short message is shown unless shortTime is true.
     * Every caller here passes false for shortTime.
     */
    void stopRecordVoice(boolean cancel, boolean shortTime) {
        if (voiceHandler != null) {
            voiceHandler.removeCallbacksAndMessages(null);
        }
        LogUtil.debug(logTag, "handleStopRecordVoice cancel:" + cancel);
        if (chatSession != null) {
            long duration = chatSession.getRecordLimit();
            if (duration > 0) {
                if (!cancel) {
                    LogUtil.debug(logTag, "sendVoice");
                    chatSession.sendVoice(duration, voiceFilePath, new File(voiceFilePath).getName(), null);
                }
            } else if (voiceFilePath != null && !voiceFilePath.isEmpty()) {
                LogUtil.debug(logTag, "voice too short");
                if (!shortTime) {
                    Toast.makeText(getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
                }
            }
            // The path is cleared after every stop, whether the recording was sent, cancelled or
            // too short.
            voiceFilePath = null;
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        boolean switchValue = false;
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Only the IME Done action sends and consumes the event; every other action returns false
        // so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (inputManager != null) {
                this.sendInputMessage();
                switchValue = true;
            }
        }
        return switchValue;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the send button in step with the input: enabled for one or more characters,
        // disabled again when sendText clears the field.
        sendButton.setEnabled(s.length() != 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void sendInputMessage() {
        String content = messageInput.getText().toString();
        // An empty input sends nothing.
        if (content.length() > 0) {
            this.sendText(content);
        }
    }

    /**
     * room_create_time is read as milliseconds since the epoch and shown as HH:mm:ss in the device
     * time zone; for example 3600000 in a UTC zone shows 01:00:00. An empty value gives an empty
     * title.
     */
    private String currentTimeText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String timeText;
        if (AppHelper.getPendingParams().get("room_create_time").toString().isEmpty()) {
            timeText = "";
        } else {
            long creationTime = Long.valueOf(AppHelper.getPendingParams().get("room_create_time").toString());
            timeText = dateFormat.format(new Date(creationTime));
        }
        return timeText;
    }

    /**
     * Pineapple shows only the small blind; every other type shows small/big with the big blind
     * twice the small one, so "5" becomes "5/10". Locale.US keeps the digits ASCII.
     */
    private String formatBlindText(String blind) {
        int blindValue = Integer.valueOf(blind);
        String blindText;
        if (gameType == 2) {
            blindText = String.format(Locale.US, "%d", blindValue);
        } else {
            blindText = String.format(Locale.US, "%d/%d", blindValue, blindValue * 2);
        }
        return blindText;
    }

    /**
     * The dialog cannot be cancelled, so the user must press its button. It closes and replaces
     * whatever dialog the field held before.
     */
    public void showErrorDialog(int resID) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_notitle_onebtn, null);
        TextView contentText = ((TextView) dialogView.findViewById(R.id.content));
        Button confirmButton = ((Button) dialogView.findViewById(R.id.ok));

        contentText.setText(resID);
        confirmButton.setText(R.string.yes);
        confirmButton.setOnClickListener(new PacketEncoder(this));

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.MYdialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showRoomActionDialog(int action) {//0：解散房间 1：退出房间
        View dialogView = LayoutInflater.from(this).inflate(R.layout.poker_group_dialog, null);
        TextView actionDescText = ((TextView) dialogView.findViewById(R.id.poker_dec));
        if (action == 0) {
            actionDescText.setText(R.string.group_pending_dismiss_text);
        } else {
            actionDescText.setText(R.string.group_pending_dismiss_text1);
        }

        Button cancelButton = ((Button) dialogView.findViewById(R.id.poker_dialog_cancel));
        Button confirmButton = ((Button) dialogView.findViewById(R.id.poker_dialog_confirm));
        // Both buttons go to this activity's onClick, which tells them apart by their view ids.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        dialog = new Dialog(this, R.style.MYdialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Closes the confirm dialog, shows the loading dialog and sends the dismiss request on a
     * cached worker thread; onRoomEvent dismisses the loading dialog when the reply comes.
     */
    private void dismissRoom() {
        dialog.cancel();
        loadingDialog.show();
        ThreadUtil.executeCached(new DismissRoomTask(this));
    }

    /**
     * Same pattern with the start action; in the start-at-once path this runs from onCreate before
     * the creation packet is dispatched.
     */
    private void startGame() {
        loadingDialog.show();
        ThreadUtil.executeCached(new BarUpdateRunnable(this));
    }

    private void openNormalGame() {
        // Every value is copied from the pending params as text except player_count, shortest_time
        // and gps_restrict, which are parsed to int; enterSmall repeats carry_small. A missing key
        // throws NullPointerException before the screen opens.
        Intent gameIntent = new Intent(CreateGroupPendingActivity.this, GameActivity.class);
        gameIntent.putExtra("roomPath", AppHelper.getPendingParams().get("room_path").toString());
        gameIntent.putExtra("roomID", AppHelper.getPendingParams().get("room_id").toString());
        gameIntent.putExtra("carryBig", AppHelper.getPendingParams().get("carry_big").toString());
        gameIntent.putExtra("carrySmall", AppHelper.getPendingParams().get("carry_small").toString());
        gameIntent.putExtra("enterSmall", AppHelper.getPendingParams().get("carry_small").toString());
        gameIntent.putExtra("charge", AppHelper.getPendingParams().get("charge").toString());
        gameIntent.putExtra("connection", "1");
        gameIntent.putExtra("sittype", "" + AppHelper.sitType);
        gameIntent.putExtra("roomName", AppHelper.getPendingParams().get("room_name").toString());
        gameIntent.putExtra("gameTime", AppHelper.getPendingParams().get("game_time").toString());
        gameIntent.putExtra("roomType", AppHelper.getPendingParams().get("room_type").toString());
        gameIntent.putExtra("player_count", Integer.valueOf(AppHelper.getPendingParams().get("player_count").toString()));
        gameIntent.putExtra("shortest_time", Integer.valueOf(AppHelper.getPendingParams().get("shortest_time").toString()));
        gameIntent.putExtra("gps_restrict", Integer.valueOf(AppHelper.getPendingParams().get("gps_restrict").toString()));
        gameIntent.putExtra("advSetting", AppHelper.getPendingParams().get("adv_setting").toString());
        startActivity(gameIntent);
    }

    private void openOmahaGame() {
        // Same extras as the regular game screen, only the target activity differs.
        Intent gameIntent = new Intent(CreateGroupPendingActivity.this, OmahaGameActivity.class);
        gameIntent.putExtra("roomPath", AppHelper.getPendingParams().get("room_path").toString());
        gameIntent.putExtra("roomID", AppHelper.getPendingParams().get("room_id").toString());
        gameIntent.putExtra("carryBig", AppHelper.getPendingParams().get("carry_big").toString());
        gameIntent.putExtra("carrySmall", AppHelper.getPendingParams().get("carry_small").toString());
        gameIntent.putExtra("enterSmall", AppHelper.getPendingParams().get("carry_small").toString());
        gameIntent.putExtra("charge", AppHelper.getPendingParams().get("charge").toString());
        gameIntent.putExtra("connection", "1");
        gameIntent.putExtra("sittype", "" + AppHelper.sitType);
        gameIntent.putExtra("roomName", AppHelper.getPendingParams().get("room_name").toString());
        gameIntent.putExtra("gameTime", AppHelper.getPendingParams().get("game_time").toString());
        gameIntent.putExtra("roomType", AppHelper.getPendingParams().get("room_type").toString());
        gameIntent.putExtra("player_count", Integer.valueOf(AppHelper.getPendingParams().get("player_count").toString()));
        gameIntent.putExtra("shortest_time", Integer.valueOf(AppHelper.getPendingParams().get("shortest_time").toString()));
        gameIntent.putExtra("gps_restrict", Integer.valueOf(AppHelper.getPendingParams().get("gps_restrict").toString()));
        gameIntent.putExtra("advSetting", AppHelper.getPendingParams().get("adv_setting").toString());
        startActivity(gameIntent);
    }

    private void openPineappleGame() {
        // Pineapple gets no carry values and no shortest_time, but does get small_blind and an int
        // mode.
        Intent gameIntent = new Intent(CreateGroupPendingActivity.this, PineappleGameActivity.class);
        gameIntent.putExtra("roomPath", AppHelper.getPendingParams().get("room_path").toString());
        gameIntent.putExtra("roomID", AppHelper.getPendingParams().get("room_id").toString());
        gameIntent.putExtra("charge", AppHelper.getPendingParams().get("charge").toString());
        gameIntent.putExtra("small_blind", AppHelper.getPendingParams().get("small_blind").toString());
        gameIntent.putExtra("connection", "1");
        gameIntent.putExtra("sittype", "" + AppHelper.sitType);
        gameIntent.putExtra("roomName", AppHelper.getPendingParams().get("room_name").toString());
        gameIntent.putExtra("gameTime", AppHelper.getPendingParams().get("game_time").toString());
        gameIntent.putExtra("roomType", AppHelper.getPendingParams().get("room_type").toString());
        gameIntent.putExtra("player_count", Integer.valueOf(AppHelper.getPendingParams().get("player_count").toString()));
        gameIntent.putExtra("gps_restrict", Integer.valueOf(AppHelper.getPendingParams().get("gps_restrict").toString()));
        gameIntent.putExtra("advSetting", AppHelper.getPendingParams().get("adv_setting").toString());
        gameIntent.putExtra("mode", Integer.valueOf(AppHelper.getPendingParams().get("mode").toString()));
        startActivity(gameIntent);
    }

    /**
     * The reply arrives as a RoomInfoEvent in onRoomInfo; the loading dialog stays up until the
     * bind and head loading finish or an error is shown.
     */
    final void loadRoomInfo() {
        loadingDialog.show();
        ThreadUtil.executeCached(new BarTouchListener(this));
    }

    final void bindRoomPeople() {
        // While head images are still loading, only roomBusy is set; the 10000 message sent after
        // the last load calls this method again with the newest roomInfo.
        if (headsLoading) {
            roomBusy = true;
        } else {
            roomBusy = false;
            if (roomInfo.nicks != null && roomInfo.picNames != null) {
                // Names and picture names arrive as single strings joined by "@%"; "a@%b@%c" gives
                // three players, the count label shows 3, and with nine seats the last six stay
                // blank.
                String[] nickList = (roomInfo.nicks).split("@%");
                String[] headList = (roomInfo.picNames).split("@%");
                String peopleCount = String.format("%d", nickList.length);
                peopleCountText.setText(peopleCount);

                seatedCount = 0;

                // More players than seats: the difference is added as blank seats first, so every
                // player gets a map.
                if (nickList.length > seatHeadModels.size()) {
                    int newCount = nickList.length - seatHeadModels.size();
                    for (int index = 1; index <= newCount; ++index) {
                        this.addEmptySeat(seatHeadModels.size() + index);
                    }
                }

                // userIds and sexes are read at the same index as the names, so their arrays must
                // be at least as long as the name list. headbitmap is cleared so each bind loads
                // the images again.
                for (int seatIndex = 0; seatIndex < seatHeadModels.size(); ++seatIndex) {
                    if (seatIndex < nickList.length) {
                        seatHeadModels.get(seatIndex).put("show", 1);
                        seatHeadModels.get(seatIndex).put("id", roomInfo.userIds[seatIndex]);
                        seatHeadModels.get(seatIndex).put("nick", nickList[seatIndex]);
                        seatHeadModels.get(seatIndex).put("pic_name", headList[seatIndex]);
                        seatHeadModels.get(seatIndex).put("sex", roomInfo.sexes[seatIndex]);
                        seatHeadModels.get(seatIndex).put("headbitmap", null);
                        ++seatedCount;
                    } else {
                        seatHeadModels.get(seatIndex).put("show", 0);
                        seatHeadModels.get(seatIndex).put("id", 0);
                        seatHeadModels.get(seatIndex).put("nick", "");
                        seatHeadModels.get(seatIndex).put("pic_name", "-1");
                        seatHeadModels.get(seatIndex).put("sex", 0);
                        seatHeadModels.get(seatIndex).put("headbitmap", null);
                    }
                }

                Log.d("CreateGroupPending", "CreateGroupPendingActivity.setRoomPeopleModel " + seatHeadModels.toString());

                // checkHeadsLoaded starts the image loads; the grid is redrawn and the loading
                // dialog dismissed once message 10000 is handled.
                if (seatHeadModels != null && seatHeadModels.size() > 0) {
                    this.checkHeadsLoaded();
                } else {
                    loadingDialog.dismiss();
                }
            } else {
                // When either joined string is missing, the screen closes.
                this.finish();
                Log.e("CreateGroupPending", "playerNicks or playerHeads == null!");
            }
        }
    }

    final void refreshHeadGrid() {
        // The grid is resized to the seated count before the adapter redraws, so the blank seats
        // past that count fall outside the columns.
        this.layoutHeadGrid(seatedCount);
        headAdapter.notifyDataSetChanged();
    }

    private void enterRoom() {
        // Registers with the game socket once per join cycle; a repeated RoomInfoEvent does not
        // register again until roomJoined is reset.
        if (!roomJoined) {
            roomJoined = true;
            SocketRegistration.getRegistration(AppHelper.getCacheExtras());
        }
    }

    final void leaveRoom() {
        // Closes the game-server connection; called by back, home, the error dialog's button and a
        // successful dismiss.
        PokerRequests.closeGameServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpConnectFail(Message message) {
        switch (message.what) {
            // Code 1003 hides the loading dialog and requests the room list again; each such
            // message sends a new request.
            case 1003:
                loadingDialog.dismiss();
                loadRoomInfo();
                Log.e("CreateGroupPending", "HttpConnectFail");
                break;
            default:
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(NetworkCodes.NetworkStatus status) {
        // A read failure only hides the loading dialog. A send failure with code 2 is treated as a
        // reconnect: the dialog is shown, joining is allowed again, the connection is closed and
        // the room reloaded. Other send failure codes only hide the loading dialog.
        if (status.errorType == NetworkCodes.NetworkStatus.ErrorType.ReadPackageFail) {
            loadingDialog.dismiss();
        } else if (status.errorType == NetworkCodes.NetworkStatus.ErrorType.SendPackageFail) {
            loadingDialog.dismiss();
            if (status.code == 2) { // 重连
                reconnectDialog.show();
                roomJoined = false;
                PokerRequests.closeGameServer();
                loadRoomInfo();
            }
        } else if (status.errorType == NetworkCodes.NetworkStatus.ErrorType.NetworkNotAvailable) {
            loadingDialog.dismiss();
            showErrorDialog(R.string.connect_error);
        } else if (status.errorType == NetworkCodes.NetworkStatus.ErrorType.ConnectServerFail) {
            loadingDialog.dismiss();
            showErrorDialog(R.string.connect_server_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomEvent(PacketFormats.ResultEvent event) {
        loadingDialog.dismiss();

        // On success, action 3 opens the game screen for gameType and keeps the chat session open;
        // action 0 leaves the game server; every successful reply then closes this screen.
        if (event.result == 0) {
            if (event.action == 3) {
                if (gameType == 1) {
                    // 进入oamha游戏界面，退出group_pending界面
                    openOmahaGame();
                } else if (gameType == 2) {
                    openPineappleGame();
                } else {
                    // 进入游戏界面，退出group_pending界面
                    openNormalGame();
                }
                shouldLeave = true;
            }
            if (event.action == 0) {
                leaveRoom();
            }

            this.finish();
        } else {
            // On failure the error dialog is shown, and in the start-at-once path the screen
            // finishes as well.
            showErrorDialog(R.string.req_fail);
            if (startGameImmediate) {
                this.finish();
            }
        }
    }

    /*
     * 群组信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomInfo(PacketFormats.RoomInfoEvent roomInfo) {
        // Result 0 joins the game socket and binds the players; results 1, 2 and 3 each show their
        // own error, whose button closes the room screen. Any other result only dismisses the
        // reconnect dialog.
        this.roomInfo = roomInfo;
        reconnectDialog.dismiss();
        if (this.roomInfo.result == 0) {
            this.enterRoom();
            bindRoomPeople();
        } else if (this.roomInfo.result == 1) {
            loadingDialog.dismiss();
            showErrorDialog(R.string.group_create_error7);
        } else if (this.roomInfo.result == 2) {
            loadingDialog.dismiss();
            showErrorDialog(R.string.group_exit_tip);
        } else if (this.roomInfo.result == 3) {
            loadingDialog.dismiss();
            showErrorDialog(R.string.group_create_error6);
        }
    }

    private void checkHeadsLoaded() {
        boolean needLoad = false;
        for (HashMap<String, Object> seatModel : seatHeadModels) {
            // loadSeatHead is called first so the || does not skip it: every seat gets its load
            // started even after one has already returned true.
            needLoad = this.loadSeatHead(seatModel) || needLoad;
        }
        // When no seat needs an image, the redraw message is sent at once; otherwise the last
        // HeadLoadCallback sends it.
        if (!needLoad) {
            refreshHandler.sendEmptyMessage(10000);
        }
    }

    private boolean loadSeatHead(HashMap<String, Object> playerModel) {
        boolean needLoad = true;
        String playerHead = playerModel.get("pic_name").toString();
        // Picture names "-1", "1" and "0", or a bitmap already stored, mean no load; the grid then
        // shows the default head. Otherwise the counter goes up before the request so a quick
        // callback cannot reach zero early.
        if (!(playerHead.equals("-1") || playerHead.equals("1") || playerHead.equals("0") || playerModel.get("headbitmap") != null)) {
            ++pendingHeadLoads;
            headsLoading = true;
            HeadImgLoader.loadHead(playerModel.get("pic_name").toString(), new HeadLoadCallback(playerModel));
        } else {
            needLoad = false;
        }
        return needLoad;
    }

    private void initRefreshHandler() {
        // A new handler is made on each resume; later 10000 messages go to whichever one the field
        // holds when they are sent.
        refreshHandler = new ApplyImmersiveTask(this);
    }

    private void sendText(String content) {
        // The input is cleared before sending; without a chat session the text is dropped.
        messageInput.setText("");
        if (chatSession != null) {
            chatSession.sendText(content);
        }
    }

    private void reservedSlot(int slotState) {

    }

    public void receiveMessage(IMMessage msg) {
        // Messages with an id already shown are dropped, as is every message after onDestroy;
        // while no instance is resumed, they are queued for onResume.
        if (receivedMessageIds != null && !receivedMessageIds.contains(msg.getMessageID())) {
            if (activeInstance == null) {
                pendingMessages.add(msg);
            } else {
                String addresserID = msg.getAddresserID();
                String messageText = msg.getCompatibleText();
                // Text lines are type 1. Voice lines are type 2 and show their length in whole
                // seconds, so 4500 ms shows as 4'.
                int messageType = 1;
                VoiceMessage voiceMessage = null;
                if (msg instanceof VoiceMessage) {
                    messageType = 2;
                    voiceMessage = (VoiceMessage) msg;
                    messageText = ((VoiceMessage) msg).getVoice().getDuration() / 1000 + "'";
                }
                // The id is recorded before display, so a line that addChatMessage rejects is not
                // tried again when it is delivered a second time.
                receivedMessageIds.add(msg.getMessageID());

                // True when the sender is someone other than the local player id, which marks the
                // line as another player's.
                boolean addresserFlag = !TextUtils.equals(String.valueOf(AppHelper.getLastStatus()), addresserID);
                // The sender has to be one of the seated players; otherwise findNick and
                // findHeadBitmap return null and addChatMessage rejects the line.
                if (!this.addChatMessage(msg.getMessageID(), this.findNick(addresserID), this.findHeadBitmap(addresserID), messageText, new Date(msg.getSendTime()), messageType, addresserFlag, msg.getStatus(), voiceMessage)) {
                    Log.e("CreateGroupPending", "CreateGroupPendingActivity.receiveMesssage");
                }
            }
        }
    }

    public boolean addChatMessage(long messageID, String nick, Bitmap headBitmap, String content, Date date, int messageType, boolean addresserFlag, MessageStatus status, VoiceMessage voiceMessage) {
        boolean switchValue = true;
        // A line needs a non-empty nick, a head bitmap, non-empty content, a date and the adapter;
        // if any is missing it is logged and false is returned.
        if (nick != null && !nick.isEmpty() && headBitmap != null && content != null && !content.isEmpty() && date != null && chatAdapter != null) {
            PlayerInfo playerInfo = new PlayerInfo();
            // PlayerInfo fields carry chat data: updateTime holds the message id, which voice
            // playback compares with the player's voice id; score holds the send time; level holds
            // the message type; selected marks another player's line; card holds the status;
            // chipInfo holds the voice message.
            playerInfo.updateTime = messageID;
            playerInfo.setHead(headBitmap);
            playerInfo.setName(nick);
            playerInfo.setTitle(new SimpleDateFormat("HH:mm:ss").format(date));
            playerInfo.score = date.getTime();
            playerInfo.setDesc(content);
            playerInfo.setLevel(messageType);
            playerInfo.setSelected(addresserFlag);
            playerInfo.card = status;
            playerInfo.chipInfo = voiceMessage;
            chatAdapter.addMessage(messageID, playerInfo, true);
            chatList.setSelection(chatList.getCount() - 1);
            // The player's own line coming back clears the input.
            if (!addresserFlag) {
                messageInput.setText("");
            }
        } else {
            Log.e("CreateGroupPending", "CreateGroupPendingActivity.addChatMessage");
            switchValue = false;
        }
        return switchValue;
    }

    private Bitmap findHeadBitmap(String tokenID) {
        if (tokenID != null && !tokenID.isEmpty()) {
            for (int modelIndex = 0; modelIndex < seatHeadModels.size(); ++modelIndex) {
                // Ids are compared as text with each seat's id. A seat with a stored bitmap gets a
                // copy scaled to the message avatar size; a seat without one gets the default
                // head. No match, or a null or empty id, gives null.
                if (TextUtils.equals(tokenID, seatHeadModels.get(modelIndex).get("id").toString())) {
                    Bitmap headCacheBitmap = (Bitmap) seatHeadModels.get(modelIndex).get("headbitmap");
                    if (headCacheBitmap == null) {
                        return defaultHeadBitmap(tokenID);
                    } else {
                        return Bitmap.createScaledBitmap(headCacheBitmap, (int) getResources().getDimension(R.dimen.im_message_profile_picture_length),
                                (int) getResources().getDimension(R.dimen.im_message_profile_picture_length), true);
                    }
                }
            }
            return null;
        }
        return null;
    }

    private Bitmap defaultHeadBitmap(String tokenID) {
        // tokenID does not affect the result; the same drawable is decoded again on each call.
        return BitmapFactory.decodeResource(this.getResources(), R.drawable.people_head);
    }

    /**
     * Returns the sex of the first seat whose id matches, and 0 when none matches or the id is
     * empty.
     */
    private byte findSex(String tokenID) {
        byte sexType = 0;
        if (tokenID != null && !tokenID.isEmpty()) {
            for (int modelIndex = 0; modelIndex < seatHeadModels.size(); ++modelIndex) {
                if (TextUtils.equals(tokenID, seatHeadModels.get(modelIndex).get("id").toString())) {
                    sexType = (Byte) seatHeadModels.get(modelIndex).get("sex");
                    return sexType;
                }
            }
        }
        return sexType;
    }

    /**
     * Returns the nick of the first seat whose id matches, or null, which makes addChatMessage
     * reject the line.
     */
    private String findNick(String tokenID) {
        if (tokenID != null && !tokenID.isEmpty()) {
            for (int modelIndex = 0; modelIndex < seatHeadModels.size(); ++modelIndex) {
                if (TextUtils.equals(tokenID, seatHeadModels.get(modelIndex).get("id").toString())) {
                    return (String) seatHeadModels.get(modelIndex).get("nick");
                }
            }
            return null;
        }
        return null;
    }

    private void showEmojiPanel() {
        emojiToggle.setImageResource(R.drawable.im_sel_input_btn_keyboard);
        emojiContainer.setVisibility(View.VISIBLE);
        // The main container keeps its current height and moves up by the panel's height, so the
        // content slides up instead of being squeezed: with 1200 px content and a 600 px panel,
        // height stays 1200 and the top margin becomes -600.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
        layoutParams.height = mainContainer.getHeight();
        layoutParams.topMargin = -emojiContainer.getLayoutParams().height;
        mainContainer.setLayoutParams(layoutParams);
    }

    void hideEmojiPanel(boolean showKeyboard) {
        emojiToggle.setImageResource(R.drawable.im_selector_btn_emoj);
        emojiContainer.setVisibility(View.GONE);
        // Undoes showEmojiPanel: the margin goes back to 0 and the height back to match_parent.
        // The keyboard is shown only when asked, as the emoji toggle does.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mainContainer.setLayoutParams(layoutParams);
        if (showKeyboard) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void insertEmoji(String emojiTag, int emojiIcon) {
        // Any selected text is replaced by the tag text, with an image span drawing the icon at
        // emoji size; the tag characters stay in the text, so sending sends the tag.
        if (emojiTag != null && !emojiTag.isEmpty()) {
            Editable mainEditable = messageInput.getText();
            int selectionStart = messageInput.getSelectionStart();
            int selectionEnd = messageInput.getSelectionEnd();
            if (selectionStart < selectionEnd) {
                mainEditable.delete(selectionStart, selectionEnd);
            }
            Drawable emojiCanvas = getResources().getDrawable(emojiIcon);
            int emojiSize = (int) getResources().getDimension(R.dimen.im_chat_input_emoji_size);
            emojiCanvas.setBounds(0, 0, emojiSize, emojiSize);

            ImageSpan imageSpan = new ImageSpan(emojiCanvas, ImageSpan.ALIGN_BOTTOM);
            SpannableString spannableString = new SpannableString(emojiTag);
            spannableString.setSpan(imageSpan, 0, emojiTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Inserts at the selection end, which after the delete is the old selection start.
            mainEditable.insert(messageInput.getSelectionEnd(), spannableString);
        }
    }

    public void deleteEmojiOrChar() {
        Editable mainEditable = messageInput.getText();
        int selectionStart = messageInput.getSelectionStart();
        int selectionEnd = messageInput.getSelectionEnd();
        // With a selection, the selection is deleted. Otherwise, when the text before the cursor
        // ends with a bracketed known tag, the whole tag goes, so "hi[x]" becomes "hi"; otherwise
        // one character goes. With the cursor at 0 nothing is deleted.
        if (selectionStart <= selectionEnd) {
            if (selectionStart < selectionEnd) {
                mainEditable.delete(selectionStart, selectionEnd);
            } else {
                String beforeCursor = mainEditable.toString().substring(0, selectionEnd);
                int endIndex = beforeCursor.lastIndexOf("]");
                int beginIndex = beforeCursor.lastIndexOf("[");
                if (endIndex == beforeCursor.length() - 1 && beginIndex != -1 && beginIndex < endIndex) {
                    String tag = beforeCursor.substring(beginIndex, endIndex + 1);
                    if (EmojiUtil.EmojiTable.isEmojiTag(tag)) {
                        mainEditable.delete(beginIndex, endIndex + 1);
                    } else if (beforeCursor.length() > 0) {
                        mainEditable.delete(beforeCursor.length() - 1, beforeCursor.length());
                    }
                } else if (beforeCursor.length() > 0) {
                    mainEditable.delete(beforeCursor.length() - 1, beforeCursor.length());
                }
            }
        }
    }

    /**
     * One callback per seat map: success stores the bitmap in that map, and both success and
     * failure count the load as finished.
     */
    private class HeadLoadCallback extends HeadImgLoader.HeadImgCallback {
        Map<String, Object> headData;

        public HeadLoadCallback(Map<String, Object> data) {
            headData = data;
        }

        @Override
        public void onHeadLoaded(Bitmap bitmap) {
            headData.put("headbitmap", bitmap);
            finishHeadLoad();
        }

        @Override
        public void onHeadFailed() {
            finishHeadLoad();
        }

        private void finishHeadLoad() {
            // The last load to finish clears headsLoading and sends message 10000; the main-looper
            // handler runs the redraw or rebind on the UI thread.
            if (--pendingHeadLoads == 0) {
                headsLoading = false;
                refreshHandler.sendEmptyMessage(10000);
            }
        }
    }

    /**
     * The room's temporary group chat: its messages are shown on the main thread.
     */
    static class DismissRoomTaskSessionHolder implements ChatSession.ChatSessionListener {
        final CreateGroupPendingActivity activity;

        DismissRoomTaskSessionHolder(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onMessageReceived(final IMMessage message) {
            // receiveMessage touches views and the adapter, so it is moved onto the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.receiveMessage(message);
                }
            });
        }

        @Override
        public void onMessageWithIds(IMMessage message, List<String> transIds) {
            // The extra id list is ignored; these messages take the same path as any other.
            onMessageReceived(message);
        }
    }

    /**
     * The pages of the emoji panel, one grid per page.
     */
    static class EmojiPagerAdapter extends PagerAdapter {
        final CreateGroupPendingActivity activity;

        EmojiPagerAdapter(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.emojiPages == null ? 0 : activity.emojiPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves serve as the pager's keys.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instances are reused: each is removed in destroyItem so it can be
            // added again later.
            View page = activity.emojiPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Marks the navigation dot of the emoji page shown.
     */
    static class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
        final CreateGroupPendingActivity activity;

        EmojiPageChangeListener(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only two dots exist, so a third page, if there is one, selects neither.
            activity.emojiNavDot0.setSelected(position == 0);
            activity.emojiNavDot1.setSelected(position == 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Retry of a chat line that failed to send: its text goes out again.
     */
    static class RoomJoinCallback implements ValueCallback<PlayerInfo> {
        final CreateGroupPendingActivity activity;

        RoomJoinCallback(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void accept(PlayerInfo message) {
            // Only text lines (level 1) are resent, using the line's text; voice and system lines
            // are ignored.
            if (message != null && activity.chatSession != null && message.getLevel() == 1) {
                activity.chatSession.sendText(message.getDesc());
            }
        }
    }

    /**
     * A tap on a voice line plays it, or stops it when it is the one playing.
     */
    static class RoomLeaveCallback implements ValueCallback<PlayerInfo> {
        final CreateGroupPendingActivity activity;

        RoomLeaveCallback(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void accept(final PlayerInfo message) {
            // Lines with no voice message (text and system) are ignored.
            if (message.chipInfo == null) {
                return;
            }
            VoicePlayer player = VoicePlayer.getInstance();
            // The line's message id is the voice id, so a second tap on the line that is playing
            // stops it instead of starting it again.
            String id = String.valueOf(message.updateTime);
            if (player.isPlaying() && id.equals(player.getVoiceId())) {
                player.stop();
                activity.chatAdapter.clearPlayingState();
                activity.chatAdapter.notifyDataSetChanged();
                return;
            }
            // The line is marked as playing before playback starts; completion, stop and error
            // each clear the mark on the UI thread.
            activity.chatAdapter.setPlayingMessage(message.updateTime);
            player.play(activity, id, message.chipInfo, new VoiceListener() {
                @Override
                public void onPrepared(VoiceMessage msg) {
                }

                @Override
                public void onComplete(VoiceMessage msg) {
                    stopped();
                }

                @Override
                public void onStop(VoiceMessage msg) {
                    stopped();
                }

                @Override
                public void onError(VoiceMessage msg) {
                    stopped();
                }
            });
        }

        private void stopped() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.chatAdapter.clearPlayingState();
                    activity.chatAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The emoji panel: a tap on an emoji puts its tag into the message, the remove key takes the
     * last emoji or character out.
     */
    static class EmojiSelectListener implements EmojiAdapter.OnEmojiClickListener {
        final CreateGroupPendingActivity activity;

        EmojiSelectListener(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRemoveClick() {
            activity.deleteEmojiOrChar();
        }

        @Override
        public void onEmojiClick(int position, int iconPage, int resId, String tag) {
            // A resId of -1 is an empty cell and inserts nothing.
            if (resId != -1) {
                activity.insertEmoji(tag, resId);
            }
        }
    }

    /**
     * Once a second while a voice message is recorded: the bar under the record button shrinks
     * towards the recording limit, which ends the recording.
     */
    static class VoiceTimerTask implements Runnable {
        final CreateGroupPendingActivity activity;

        VoiceTimerTask(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The limit comes from the chat session and falls back to 60 when there is no session
            // or the value is zero or below.
            int limit = activity.chatSession == null ? 60 : activity.chatSession.getRecordMaxCount();
            if (limit <= 0) {
                limit = 60;
            }
            if (activity.voiceProgressValue >= limit) {
                // At the limit the recording stops with the current cancel state, without waiting
                // for the finger to lift.
                activity.voiceIndicator.setVisibility(View.GONE);
                activity.stopRecordVoice(activity.cancelRecording, false);
                return;
            }
            ViewGroup.LayoutParams params = activity.voiceProgress.getLayoutParams();
            float full = activity.getResources().getDimension(R.dimen.im_voice_record_progress_width);
            // The width shrinks in proportion to the time left: with a limit of 60 and a full
            // width of 300 px, tick 0 gives 300, tick 30 gives 150. The first tick runs at once,
            // then one every 1000 ms, so the stop comes after about limit seconds.
            params.width = (int) (full * (limit - activity.voiceProgressValue) / limit);
            activity.voiceProgress.setLayoutParams(params);
            activity.voiceProgressValue++;
            activity.voiceHandler.postDelayed(this, 1000);
        }
    }

    /**
     * The players' heads above the chat: a head and a nick per seat taken, blank seats after.
     */
    static class HeadGridAdapter extends BaseAdapter {
        final CreateGroupPendingActivity activity;
        final ArrayList<HashMap<String, Object>> seats;

        HeadGridAdapter(CreateGroupPendingActivity activity, ArrayList<HashMap<String, Object>> seats) {
            this.activity = activity;
            this.seats = seats;
        }

        @Override
        public int getCount() {
            return seats.size();
        }

        @Override
        public Object getItem(int position) {
            return seats.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; every field is set on each call so a reused row shows nothing from
            // its earlier seat.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.group_pending_head_item, parent, false);
            }
            HashMap<String, Object> seat = seats.get(position);
            ImageView head = (ImageView) convertView.findViewById(R.id.group_pending_head_pic);
            TextView nick = (TextView) convertView.findViewById(R.id.group_pending_head_nick);
            // show is compared as Integer 1: blank seats show no image and no nick, and seated
            // players without a bitmap show the default head.
            boolean shown = Integer.valueOf(1).equals(seat.get("show"));
            Bitmap bitmap = (Bitmap) seat.get("headbitmap");
            if (!shown) {
                head.setImageDrawable(null);
            } else if (bitmap != null) {
                head.setImageBitmap(bitmap);
            } else {
                head.setImageResource(R.drawable.people_head);
            }
            nick.setText(shown ? String.valueOf(seat.get("nick")) : "");
            return convertView;
        }
    }

    /**
     * A tap on a chat line closes the emoji panel.
     */
    static class GameEntryCountUpdater implements AdapterView.OnItemClickListener {
        final CreateGroupPendingActivity activity;

        GameEntryCountUpdater(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            activity.hideEmojiPanel(false);
        }
    }

    /**
     * Network changes: back online the room is loaded again, offline the player is told.
     */
    static class MessageViewTypeProvider implements NetworkChangeReceiver.ConnectivityListener {
        final CreateGroupPendingActivity activity;

        MessageViewTypeProvider(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNetworkAvailable() {
            // Both callbacks move to the UI thread because they show dialogs and start requests
            // that touch views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadRoomInfo();
                }
            });
        }

        @Override
        public void onNetworkUnavailable() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showErrorDialog(R.string.connect_error);
                }
            });
        }
    }

    /**
     * Posted 500 ms after the record button is let go: ends the recording, sent unless the slide
     * up cancelled it.
     */
    static class GroupDatabase implements Runnable {
        final CreateGroupPendingActivity activity;
        final boolean cancelled;

        GroupDatabase(CreateGroupPendingActivity activity, MotionEvent event) {
            this.activity = activity;
            // The cancel state is read when the finger lifts, and a CANCEL event always counts as
            // cancelled.
            this.cancelled = activity.cancelRecording || event.getAction() == MotionEvent.ACTION_CANCEL;
        }

        @Override
        public void run() {
            // Whatever thread ThreadUtil runs this on, the stop itself happens on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.stopRecordVoice(cancelled, false);
                }
            });
        }
    }

    /**
     * The button of the error dialog: the dialog closes and so does the waiting room.
     */
    static class PacketEncoder implements View.OnClickListener {
        final CreateGroupPendingActivity activity;

        PacketEncoder(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Acts on whatever dialog the shared field holds, then closes the game-server
            // connection and the screen.
            activity.dialog.dismiss();
            activity.leaveRoom();
            activity.finish();
        }
    }

    /**
     * The owner dismisses the room (game-server command 182, action 0); the reply is a ResultEvent.
     */
    static class DismissRoomTask implements Runnable {
        final CreateGroupPendingActivity activity;

        DismissRoomTask(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // getLastStatus is the player id here; the call runs on a cached worker thread, away
            // from the UI thread.
            PokerRequests.reqGroupRoomStatus(AppHelper.getLastStatus(), activity.roomId, 0);
        }
    }

    /**
     * The owner starts the game (game-server command 182, action 3); the reply is a ResultEvent.
     */
    static class BarUpdateRunnable implements Runnable {
        final CreateGroupPendingActivity activity;

        BarUpdateRunnable(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Called from startGame, both from the start button and from the start-at-once path in
            // onCreate.
            PokerRequests.reqGroupRoomStatus(AppHelper.getLastStatus(), activity.roomId, 3);
        }
    }

    /**
     * Asks the game server who is in the room (command 66); the reply is a RoomInfoEvent.
     */
    static class BarTouchListener implements Runnable {
        final CreateGroupPendingActivity activity;

        BarTouchListener(CreateGroupPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Sent from loadRoomInfo: on resume, when the network returns, after a 1003 failure,
            // and on a forced reconnect.
            PokerRequests.reqPeopleData(AppHelper.getLastStatus(), activity.roomId);
        }
    }

    /**
     * Message 10000: every head has loaded. The grid is drawn again, or, when a newer room list
     * came in meanwhile, that list is bound first.
     */
    static class ApplyImmersiveTask extends Handler {
        final CreateGroupPendingActivity activity;

        ApplyImmersiveTask(CreateGroupPendingActivity activity) {
            // Bound to the main looper, so 10000 messages sent from head-load callbacks are
            // handled on the UI thread.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what != 10000) {
                return;
            }
            // roomBusy means a bind was put off while images loaded; rebinding then starts new
            // loads or sends 10000 again, and the loading dialog stays up until a pass ends with
            // no newer list waiting.
            if (activity.roomBusy) {
                activity.bindRoomPeople();
            } else {
                activity.refreshHeadGrid();
                activity.loadingDialog.dismiss();
            }
        }
    }
}
