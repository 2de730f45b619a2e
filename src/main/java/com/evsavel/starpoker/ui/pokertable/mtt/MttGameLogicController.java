/*
 * Runs one multi-table tournament poker table: it reads the room id, path and name from the
 * launching Intent, connects a TableActionSender, and then turns server packets, delivered as
 * EventBus events on the main thread, into updates of the seat, table, control, menu and
 * notification layers. Timed effects such as dealing to seats, revealing board cards, showing
 * results, applying loaded avatars and retrying a reconnect all go through one MessageHandler, so
 * resetTable, reconnect and shutdown can cancel whatever is still queued. Betting state (maxBet,
 * minRaise, actingSeat) and the dealReceived, betsCollectable and pendingDeal flags decide whether
 * a deal that arrives before the round's closing action is shown at once or held until that
 * action. Voice and emoji chat run over one ChatSession per room. initGame must run before every
 * other entry point, because it creates the handler, dialogs, sound player and network client they
 * use.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.melsaro.net.NetworkChangeReceiver;
import com.melsaro.net.TableActionSender;
import com.melsaro.net.TcpSendThread;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.BoardReveal;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.GameEndActivity;
import com.evsavel.starpoker.ui.pokertable.MenuLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.PokerHandEvaluator;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;
import com.evsavel.starpoker.ui.pokertable.SeatInfo;
import com.evsavel.starpoker.ui.pokertable.SeatPanel;
import com.evsavel.starpoker.ui.pokertable.SettingsPanel;
import com.evsavel.starpoker.ui.pokertable.TableLayer;

import chat.ChatMessageParser;
import chat.ChatSession;
import app.resources.ImChatManager;
import app.model.ContentMessage;
import app.model.IMMessage;
import app.model.VoiceMessage;
import app.chat.handler.StoragePermissionHandler;
import app.events2.NetworkCodes;
import app.events2.PacketFormats;
import app.request.SpectrumRequest;
import app.util2.HeadImgLoader;
import app.util2.ReconnectService;
import app.util2.SoundPlayer;
import app.util2.ThreadUtil;
import app.events.VoiceListener;
import app.events.VoicePlayer;
import app.events.VoiceRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MttGameLogicController {

    /**
     * Message.what codes for MessageHandler. MSG_SEAT_TIMEOUT and MSG_ROUND_BEGIN share the value
     * 5, so any message sent with 5 runs the round-begin case of the switch whichever name sent
     * it.
     */
    private static final int MSG_ROOM_CHECK = 19;
    private static final int MSG_RECONNECT_ROOM = 20;
    private static final int MSG_DEAL_END = 21;
    private static final int MSG_LEAVE_ROOM = 100;
    private static final int MSG_AVATAR_LOADED = 10000;
    private static final String TAG = "MttGameLogicController";
    private static final int MSG_SEAT_TIMEOUT = 5;
    /**
     * Request code for the store screen opened with startActivityForResult. handleActivityResult
     * and handlePermissionResult are separate callbacks, so sharing the value 100 with
     * REQUEST_RECORD_PERMISSION does not mix the two up.
     */
    private static final int REQUEST_STORE = 100;
    private static final int REQUEST_RECORD_PERMISSION = 100;
    private static final int MSG_START_SEAT = 4;
    private static final int MSG_ROUND_BEGIN = 5;
    private static final int MSG_SHOW_CARD = 10;
    private static final int MSG_DEAL_CARD = 11;
    private static final int MSG_SHOW_PUBLIC_CARD = 12;
    private static final int MSG_SHOW_PUBLIC_CARDS = 22;
    private static final int MSG_COUNTDOWN = 15;
    private static final int MSG_SEAT_ANIM = 14;
    private static final int MSG_SEAT_CHECK = 13;
    private static final int MSG_PLAYER_WIN = 16;
    private static final int MSG_NEXT_TURN = 17;
    private static final int MSG_TURN = 1;

    /**
     * One seat model per seat index, taken from playerLayer by initTableLayers. Its length is
     * seatCount, and every loop and seat number in the packets indexes it directly.
     */
    private PokerPlayerData[] seats;
    /**
     * Per-seat data parallel to seats: applyEnterRoom fills exactly seatCount entries in seat
     * order, so players.get(i) and seats[i] always describe the same chair. ante here holds the
     * chips that seat has put in during the current hand.
     */
    private ArrayList<PlayerInfo> players;
    Handler handler;
    /**
     * Big and small blind for the hand. onRoundStart replaces both when the server names a new big
     * blind, and settleSeat and startRound use them to rebuild and deduct the forced bets.
     */
    private int bigBlindAnte;
    private int smallBlindAnte;
    private int smallBlindSeat;
    private int bigBlindSeat;
    int roomId;
    int roomPath;
    private String mttName;
    /**
     * Account chips outside the table. setMyChips mirrors every change into the user info map
     * under "chips".
     */
    private int myChips;
    /**
     * Own stack at the table. setSeatChips keeps it equal to players.get(mySeat).chips whenever
     * the own seat's stack changes, and the rebuy options read it.
     */
    private int mySeatChips;
    AudioManager audioManager;
    private int blindType;
    private int blindLevel;
    private int blindRising;
    private int levelDuration;
    private int rebuyConfig;
    private int rebuyScore;
    private ArrayList<SituationBlindFragment.BlindItem> blindItems;
    /**
     * Smallest raise increment allowed now. openRaising resets it to the big blind at each new
     * betting round, and applyBet raises it to the size of any full raise.
     */
    private int minRaise;
    private int maxRaise;
    private BackKeyProgressDialog enterRoomDialog;
    private BackKeyProgressDialog exitRoomDialog;
    private BackKeyProgressDialog reconnectDialog;
    private SettingsPanel roomStatusView;
    private int volumeLevel;
    private Dialog popupDialog;
    private int chipsInDesk;
    /**
     * Hole cards indexed by seat. A value of -1 means the card is not known, and -2 passed to a
     * seat draws it face down, as updateSeatState and the deal handler do.
     */
    private byte[] firstCards;
    private byte[] secondCards;
    /**
     * Highest round bet at the table in the current betting round. promptAction derives the call
     * amount as maxBet minus the own round bet, and a new street sets it back to 0.
     */
    private int maxBet;
    private GameStatus gameStatus;
    /**
     * Last hand result. resetSeat reads its seatUserIds, seatChips and myChips to restore stacks,
     * and the win tasks read the winners, chips and card indexes from it.
     */
    PacketFormats.WinResultEvent winResult;
    private int winCount;
    private CommonDialogs takeInDialogHolder;
    CommonDialogs exitDialogHolder;
    CommonDialogs requestDialogHolder;
    private int dialogType;
    /**
     * dealReceived and pendingDeal record a deal packet that arrived while the betting round was
     * still open; betsCollectable records that the round has closed while no deal has arrived yet.
     * Whichever of the two events comes second shows the deal and clears all three.
     */
    private boolean dealReceived;
    private boolean betsCollectable;
    private PacketFormats.DealCardsEvent pendingDeal;
    /**
     * Fallback after a leave request: requestLeaveRoom schedules a HeartbeatTask for 10 s later. A
     * type-3 seat status reply or destroyGame cancels it.
     */
    private Timer leaveTimer;
    SoundPlayer soundPlayer;
    /**
     * checkCount counts the own seat's checks in a row (ControlActions.sendAction increments it on
     * action 5 and clears it on any other), and updateCountdown compares it with checkLimit to
     * pick the check or the call button as the countdown anchor.
     */
    private byte checkLimit;
    private byte checkCount;
    private ReconnectService reconnectService;
    float volumeStep;
    ChatSession voiceChat;
    TableActionSender netClient;
    private VoiceMessage pendingVoice;
    int maxVolume;
    PlayerLayerCallback playerCallback;
    String recordPath;
    IMMessage currentVoice;
    /**
     * -1 means no dealer button is placed. startRound and applyEnterRoom set it, and a table left
     * with one seated player clears it.
     */
    private int dealerSeat = -1;
    /**
     * Time a player has to act, in milliseconds. The enter-room packet replaces the 15 s default
     * with operationTime seconds times 1000.
     */
    private int actionTimeMillis = 15000;
    /**
     * Own seat index, or -1 while only watching. Each check against -1 decides between seated
     * behaviour (prompts, own cards, hand type) and spectator behaviour (sit hints on empty
     * seats).
     */
    int mySeat = -1;
    /**
     * Seat whose turn it is, or -1 when nobody is to act. A -1 after an action marks the betting
     * round as closed, which drives the deal gating in applyAction, applyBet and onPlayerAction.
     */
    int actingSeat = -1;
    private int levelIndex = 1;
    private int levelCount = 4;
    private boolean isRoomOwner = false;
    private boolean takeInSwitchOn = false;
    private boolean ignoreBackKey = false;
    private int ante = 0;
    /**
     * Number of chairs, from the Intent's "mttType" extra (9 if absent). It sizes seats and bounds
     * every seat loop, so it must be known before initTableLayers runs.
     */
    private int seatCount = 9;
    /**
     * Set once an enter-room reply succeeds. resumeGame enters the room when it is false and only
     * reloads the socket when it is true, and gotoStore clears it so the return from the store
     * enters again.
     */
    private boolean inRoom = false;
    private int pendingTakeInSeat = -1;
    /**
     * When set, a confirmed stand-up (seat status type 2) goes straight on to gotoStore.
     */
    private boolean goStoreFlag = false;
    /**
     * Stops reconnect from starting a second cycle while one is running. onEnterRoom clears it on
     * success, and onNetworkError clears it before scheduling a retry after a failed connect.
     */
    volatile boolean reconnecting = false;
    /**
     * Set by gotoStore so the next successful enter clears the player layer's old data before the
     * seats are rebuilt.
     */
    private boolean returnedFromStore = false;
    private EmojiSender interactionListener = new EmojiSender();
    ControlActions controlActions = new ControlActions();
    VoiceListener voicePlayListener = new VoicePlayListener(this);
    /**
     * Starts the next hand's display; scheduleResult posts it after the result, and resetTable
     * removes it so it cannot run twice.
     */
    Runnable nextHandRunnable = new ShowLayerTask(this);
    /** The last result's win panel, posted 3 s after it: the next hand's reset drops it with the others. */
    Runnable winPanelTask;
    Activity activity;
    TableLayer tableLayer;
    PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private MenuLayer menuLayer;
    private NotificationLayer notificationLayer;
    private SeatInfo.TableEventListener seatCallback;
    private NetworkChangeReceiver.ConnectivityListener networkListener;
    private SeatPanel.OnSeatClickListener seatClickListener;
    private List<IMMessage> chatMessages;
    /**
     * Set when the game-over packet arrives.
     */
    boolean isFinished;
    /**
     * True between resumeGame and pauseGame. addChatMessage queues voice messages only while it is
     * set, so nothing piles up while the screen is hidden.
     */
    boolean isResumed;

    /**
     * Only stores the layers and builds the listener objects. Nothing touches the network, views
     * or intent until initGame.
     */
    public MttGameLogicController(Activity activity, TableLayer tableLayer,
                                   PlayerLayer playerLayer, ControlLayer controlLayer,
                                   MenuLayer menuLayer, NotificationLayer notificationLayer) {
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.notificationLayer = notificationLayer;

        this.seatCallback = new RoomCallbackAdapter(this);
        this.networkListener = new NetworkResumeListener(this);
        this.seatClickListener = new SeatClickListener();

        this.mySeat = -1;
        this.chatMessages = new ArrayList<>();
        this.isFinished = false;
        this.isResumed = false;
    }

    protected void initGame() {
        Log.d(TAG, "onCreate");

        // getLastStatus() serves as the own user id throughout (it is compared with owner and seat
        // user ids), so a 0 there or missing user info means there is no session and the screen
        // closes at once.
        if (AppHelper.getLastStatus() == 0 || AppHelper.getUserInfo() == null || AppHelper.getUserInfo().size() == 0) {
            Log.e(TAG, "Data.getUserId() = " + AppHelper.getLastStatus());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        // Must be read before initTableLayers, which sizes the seat array from it.
        seatCount = activity.getIntent().getIntExtra("mttType", 9);
        AppHelper.setMttType(seatCount);

        // initTableLayers creates the seat array and bindListeners loops over it, so this order
        // cannot be swapped.
        initTableLayers();
        bindListeners();

        String roomIdStr = activity.getIntent().getStringExtra("roomID");
        // Integer.valueOf throws NumberFormatException when the "roomID" extra is absent or not
        // numeric, so the launching Intent must carry it.
        roomId = Integer.valueOf(roomIdStr);
        roomPath = activity.getIntent().getIntExtra("roomPath", AppHelper.defaultRoomPath);
        netClient = new TableActionSender(roomId, roomPath);
        // getStringExtra returns null when "mttName" is absent, and calling toString on that
        // throws, so the Intent must carry this extra too.
        mttName = activity.getIntent().getStringExtra("mttName").toString();

        menuLayer.setTablePosition(roomId, roomPath);

        enterRoomDialog = new BackKeyProgressDialog(activity, R.string.enter_room_wait, 0, 1);
        exitRoomDialog = new BackKeyProgressDialog(activity, R.string.out_room_wait, 0, 0);
        // The reconnect dialog cannot be dismissed with back; only onEnterRoom dismisses it once
        // the room has been entered again.
        reconnectDialog = new BackKeyProgressDialog(activity, R.string.reconect_room_wait, 0, 1);
        reconnectDialog.setCancelable(false);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Maps a device volume step to the 0..1 range SoundPlayer takes: with a stream maximum of
        // 15 each step is about 0.067, so a level of 7 plays at about 0.47.
        volumeStep = 1.0f / maxVolume;
        volumeLevel = AppHelper.soundVolume;
        soundPlayer = new SoundPlayer(activity, volumeLevel * volumeStep);

        ThreadUtil.post(new TimerStartTask(this));
        AppHelper.setTableChips(myChips);
        // The handler exists before connect is called, so network events that post to it never
        // find it unset.
        createHandler();

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initVoiceChat();

        netClient.connect();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_STORE) {
            // Coming back from the store re-subscribes to packets; registerEventBus does nothing
            // if the subscription is still active.
            registerEventBus();
        }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            // Only a denial of the record permission shows the tip; an empty grantResults array,
            // as when the request is interrupted, shows nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this.activity.getApplicationContext(),
                        R.string.im_game_voice_record_permission_denied_tip,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1100) {
            // Request code 1100 is passed on to StoragePermissionHandler along with a listener for
            // what to do once it is answered.
            StoragePermissionHandler.onRequestPermissionsResult(requestCode, permissions,
                    grantResults, new GameStartListener(this));
        }
    }

    public void resumeGame() {
        Log.d(TAG, "onResume");

        if (AppHelper.getLastStatus() == 0) {
            activity.finish();
            return;
        }

        isResumed = true;
        // The first resume enters the room and waits for onEnterRoom; later resumes keep the room
        // and only reset the socket.
        if (!inRoom) {
            enterRoomDialog.show();
            Log.d("roomID", "roomID===" + roomId);
            Log.d("roomPath", "roomPath===" + roomPath);
            netClient.enterRoom();
        } else {
            reloadRoom();
        }

        // Muting also hides the voice record button (visibility 4, INVISIBLE, keeps its layout
        // space) and silences voice playback; any other level shows it (0, VISIBLE).
        if (volumeLevel == 0) {
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceRecordVisibility(4);
        } else {
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceRecordVisibility(0);
        }

        // The reconnect service is created on the first resume only and restarted on every later
        // one. pauseGame calls stop on it, so pauseGame relies on resumeGame having run at least
        // once.
        if (reconnectService == null) {
            reconnectService = new ReconnectService(activity);
        }
        reconnectService.start();

        if (voiceChat != null) {
            voiceChat.activate();
        }
    }

    public void pauseGame() {
        Log.d(TAG, "onPause");
        isResumed = false;
        if (controlLayer != null) {
            controlLayer.dismissVoiceDialog();
        }
        // Any recording in progress is cancelled rather than sent, and playback stops, before the
        // queued chat is dropped, so no voice plays while the screen is hidden.
        stopRecordVoice(true);
        stopVoicePlayback();

        if (chatMessages != null) {
            chatMessages.clear();
        }

        reconnectService.stop();
        if (voiceChat != null) {
            voiceChat.deactivate();
        }
    }

    public void shutdown() {
        if (handler != null) {
            // Removes every pending card, result and avatar message first, so nothing queued can
            // touch the table after the sender thread is released.
            handler.removeCallbacksAndMessages(null);
        }
        TcpSendThread.release();
        EventBus.getDefault().unregister(this);
        ThreadUtil.executeCached(new SocketResetTask(this));
    }

    protected void startNetworkListening() {
        Log.d(TAG, "onStart");
        NetworkChangeReceiver.getInstance().addListener(networkListener);
        // The packet subscription is made here and is not undone by stopNetworkListening;
        // destroyGame and shutdown unregister it.
        registerEventBus();
    }

    protected void stopNetworkListening() {
        Log.d(TAG, "onStop");
        NetworkChangeReceiver.getInstance().removeListener(networkListener);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        // Key code 4 is the Android back key, 24 volume up and 25 volume down.
        if (keyCode == 4) {
            // While ignoreBackKey is set, back is swallowed and does nothing.
            if (ignoreBackKey) {
                return handled;
            }

            // Back first closes the emoji dialog, then asks before leaving a room the user is in,
            // and otherwise closes the screen straight away.
            if (controlLayer != null && controlLayer.isEmojiDialogShowing()) {
                controlLayer.dismissEmojiDialog();
            } else if (inRoom) {
                showExitDialog();
            } else {
                exitRoom();
            }
            return handled;
        } else if (keyCode == 24) {
            // While a voice clip is being recorded (record state not 0) the volume keys are
            // swallowed and the level stays as it is.
            if (controlLayer.getRecordState() != 0) {
                return handled;
            }

            // The stored level tracks one step beyond the current stream volume, clamped at the
            // maximum: with a maximum of 15, a press at 15 gives 16, which is stored as 15. The
            // stream itself changes through default handling, because the method then returns
            // false.
            int newVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            AppHelper.soundVolume = newVol > maxVolume ? newVol - 1 : newVol;
            volumeLevel = AppHelper.soundVolume;
            soundPlayer.setVolume(volumeLevel * volumeStep);
        } else if (keyCode == 25) {
            if (controlLayer.getRecordState() != 0) {
                return handled;
            }

            // Going down from 1 gives 0 and going down from 0 gives -1; both land in the else
            // branch and store 0, so the stored level never goes negative.
            int newVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            if (newVol > 0) {
                AppHelper.soundVolume = newVol;
                volumeLevel = AppHelper.soundVolume;
                soundPlayer.setVolume(volumeLevel * volumeStep);
            } else {
                AppHelper.soundVolume = 0;
                volumeLevel = AppHelper.soundVolume;
                soundPlayer.setVolume(volumeLevel * volumeStep);
            }
        }

        // Returns true only for swallowed keys and back. Other keys return false so the caller falls
        // through to default handling.
        return false;
    }

    private void initTableLayers() {
        // Drops the previous hand's result before the seats are rebuilt, so resetSeat reads the
        // new result object rather than a stale one.
        winResult = new PacketFormats.WinResultEvent();
        tableLayer.resetCards();
        seats = new PokerPlayerData[seatCount];
        // Each seat starts with no bet shown, inactive and with the normal role; applyEnterRoom or
        // startRound fill in the real state afterwards.
        for (int i = 0; i < seatCount; i++) {
            seats[i] = playerLayer.getSeatAt(i);
            seats[i].setSeatIndex(i);
            seats[i].setBetDisplay(0);
            seats[i].setActive(false);
            seats[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_NORMAL);
            seats[i].setRoundBet(0);
        }
        playerLayer.setTableController(notificationLayer.getWinView());
        playerLayer.setCountDownView(controlLayer.getCountDownView());
        playerLayer.setAnchorView(controlLayer.getCheckButton());

        // The pot's on-screen location is handed to the player layer so it knows where the pot
        // sits relative to the seats.
        int[] position = new int[2];
        tableLayer.getPotLocation(position);
        playerLayer.setPotPosition(position);
    }

    private void bindListeners() {
        controlLayer.setActionCallback(controlActions);
        controlLayer.getCountDownView().setOnTimeOutListener(new CountDownFinishListener(this));
        playerLayer.setSeatClickListener(seatClickListener);
        playerLayer.setInteractionListener(interactionListener);
        menuLayer.setMenuListener(new MenuActionListener(this));
        menuLayer.setLastCardListener(new BlindInfoProvider(this));

        // Needs the seat array built by initTableLayers; every seat reports to the same
        // seatCallback.
        for (int i = 0; i < seatCount; i++) {
            seats[i].setSeatCallback(seatCallback);
        }
    }

    private void applyEnterRoom(PacketFormats.EnterRoomEvent event) {
        setMyChips(event.myChips);

        Log.i(TAG, "enter room gameStatus====" + (int) event.gameStatus + "time=" + event.startCountdown);
        // The limit -1 keeps trailing empty strings, so an empty nickname or picture name at the
        // last seats still leaves one entry per seat and indexing by seat stays aligned.
        String[] nicknames = event.nicknames.split("@%", -1);
        String[] headPicNames = event.headPicNames.split("@%", -1);
        bigBlindAnte = event.bigBlind;
        smallBlindAnte = event.smallBlind;
        isRoomOwner = event.ownerId == AppHelper.getLastStatus();
        takeInSwitchOn = event.takeInSwitch == 1;
        ante = event.ante;

        // A start countdown in the range 1..60 starts the minute countdown and any value of -1 or
        // below cancels it; 0 and values above 60 leave it as it is.
        if (event.startCountdown > 0 && event.startCountdown <= 60) {
            tableLayer.startMinuteCountdown(event.startCountdown);
        } else if (event.startCountdown <= -1) {
            tableLayer.cancelMinuteCountdown();
        }
        tableLayer.setMttInfo(mttName, roomId, smallBlindAnte, bigBlindAnte, ante);
        menuLayer.setManagerVisible(takeInSwitchOn);
        setBlindInfo(event.blindType, event.blindLevel, event.blindRising, event.levelDuration, event.rebuyConfig, event.rebuyScore);
        controlLayer.setBigBlind(bigBlindAnte);

        players = new ArrayList<>();
        // The server gives the action time in seconds: 15 becomes 15000 ms.
        actionTimeMillis = event.operationTime * 1000;
        Log.i(TAG, "the player operation time=" + actionTimeMillis);

        mySeat = event.mySeat;
        // A claimed own seat that is out of range, or that holds a different user id, is discarded
        // and the user is treated as a spectator.
        if (mySeat != -1 && (mySeat >= seatCount || event.userIds[mySeat] != AppHelper.getLastStatus())) {
            mySeat = -1;
            Log.e(TAG, "Error sitting position:" + mySeat);
        }

        Log.i(TAG, "playerSeatPosition====" + mySeat);
        menuLayer.setOwnerOptionVisible(isRoomOwner);
        mySeatChips = event.mySeatChips;
        checkLimit = event.checkLimit;
        checkCount = event.checkCount;

        // Every seat first gets a default avatar chosen by sex. A real picture, when a name other
        // than "-1" is given, loads asynchronously and reaches the seat through MSG_AVATAR_LOADED.
        for (int i = 0; i < seatCount; i++) {
            PlayerInfo tmpPlayer = new PlayerInfo();
            int uid = event.userIds[i];
            Bitmap headPic = HeadImgLoader.getDefaultAvatarBitmap(activity, event.sexes[i]);

            if (uid != -1) {
                if (!headPicNames[i].equals("-1")) {
                    loadAvatar(i, uid, headPicNames[i]);
                }
                seats[i].sitDown(uid, event.sexes[i], nicknames[i], headPic, event.chips[i], 0, SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING);
            } else {
                seats[i].standUp();
            }

            tmpPlayer.playerId = uid;
            tmpPlayer.nickname = nicknames[i];
            tmpPlayer.chips = event.chips[i];
            tmpPlayer.headPicName = headPicNames[i];
            tmpPlayer.status = 1;
            tmpPlayer.ante = 0;
            tmpPlayer.avatar = headPic;
            players.add(tmpPlayer);
        }

        clearSeatStates();
        notificationLayer.getWinView().hide();
        controlLayer.resetActionController();

        String headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
        Bitmap defaultAvatar = HeadImgLoader.getDefaultAvatarBitmap(activity, AppHelper.getUserInfo().get("sex").toString());

        // Picture names "-1", "0" and "1" always take the default avatar; any other name uses the
        // cached image or the default, and only when no picture is stored yet.
        if (headPicName.equals("-1") || headPicName.equals("0") || headPicName.equals("1")) {
            AppHelper.getUserInfo().put("pic", defaultAvatar);
        } else if (AppHelper.getUserInfo().get("pic") == null) {
            Bitmap userAvatar = HeadImgLoader.getCachedHead(headPicName);
            if (userAvatar == null) {
                AppHelper.getUserInfo().put("pic", defaultAvatar);
            } else {
                AppHelper.getUserInfo().put("pic", userAvatar);
            }
        }

        if (mySeat != -1) {
            players.get(mySeat).avatar = (Bitmap) AppHelper.getUserInfo().get("pic");
        } else {
            onSeatStateChanged(false);
        }

        if (mySeat != -1) {
            seats[mySeat].markAsSelf();
            onSeatStateChanged(true);
        }

        // Server game status -2, -1, 0 and 1 map to BEFORE_READY, READY, COUNT_DOWN and PLAYING;
        // any other value leaves gameStatus as it was.
        if (event.gameStatus == -2) {
            gameStatus = GameStatus.BEFORE_READY;
        } else if (event.gameStatus == -1) {
            gameStatus = GameStatus.READY;
        } else if (event.gameStatus == 0) {
            gameStatus = GameStatus.COUNT_DOWN;
            if (mySeat != -1) {
                showWaitingSeats();
            }
        } else if (event.gameStatus == 1) {
            gameStatus = GameStatus.PLAYING;
            firstCards = event.firstCards;
            secondCards = event.secondCards;
            dealerSeat = event.dealerSeat;
            setActingSeat(event.actingSeat);
            seats[dealerSeat].setDealer(true);
            openRaising();
            maxBet = event.maxBet;
            setChipsInDesk(event.potChips);

            // Board slots holding -1 are not dealt yet; the dealt ones are placed without
            // animation (false).
            for (int i = 0; i < event.publicCards.length; i++) {
                Log.d(TAG, "already rorate cards" + i + "=" + (int) event.publicCards[i]);
                if (event.publicCards[i] != -1) {
                    tableLayer.addCard(event.publicCards[i], false);
                }
            }

            for (int i = 0; i < seatCount; i++) {
                Log.d(TAG, "ante:" + event.bets[i]);
                Log.d(TAG, "firstCards:" + (int) firstCards[i]);
                Log.d(TAG, "secondCards:" + (int) secondCards[i]);
                Log.d(TAG, "userStatus:" + event.userStatus[i]);
                // Each seat's restored bet feeds maxBet, so after the loop maxBet is at least the
                // highest bet on the table: bets of 50, 200 and 100 leave it at 200 or more.
                seats[i].setRoundBet(event.bets[i]);
                seats[i].setBetDisplay(event.bets[i]);
                players.get(i).ante = event.bets[i];
                maxBet = Math.max(maxBet, event.bets[i]);

                // Only the own seat gets the card option the server sent for it; every other seat
                // gets 0.
                if (i == mySeat) {
                    updateSeatState(i, event.userStatus[i], firstCards[i], secondCards[i], event.myCardOption);
                } else {
                    updateSeatState(i, event.userStatus[i], firstCards[i], secondCards[i], 0);
                }
            }

            if (controlLayer != null) {
                controlLayer.resetActionController();
                if (controlLayer.isActionPending()) {
                    controlLayer.resetActionController();
                }
            }

            refreshTurn();
            // The server's figure is multiplied by 1000 and compared with the action time: with
            // 15000 ms to act and a value of 10, countdown is 10000, so the timer starts with 15 s
            // in total and 5 s already gone. A value larger than the action time starts a full
            // countdown of that length instead.
            int countdown = event.elapsedTime * 1000;

            if (actingSeat != -1) {
                if (actionTimeMillis < countdown) {
                    showCountdownTimer(countdown);
                } else {
                    int pastTime = actionTimeMillis - countdown;
                    updateCountdown(actionTimeMillis, pastTime);
                }
            }
        }

        // Seated players see empty chairs as free without hints; spectators see a sit hint on
        // every empty chair.
        if (mySeat != -1) {
            showWaitingSeats();
        } else {
            markOfflineSeats();
        }

        updateCardType();
    }

    private void loadAvatar(final int seat, final int playerId, String headPicName) {
        // The callback posts the image back to the handler with the seat and player id, so an
        // image that arrives after the seat changed hands is dropped there.
        HeadImgLoader.loadHead(headPicName, new AvatarLoadCallback(seat, playerId));
    }

    private void updateSeatState(int seat, int userStatus, int firstCard, int secondCard, int cardOption) {
        seats[seat].setStatus(SeatInfo.PlayerStatus.fromValue(userStatus));

        // A known card shows face up with its card option. With both cards unknown, statuses 1..5
        // and 7 draw them face down (-2), and every other status passes the -1 values on as they
        // are: status 3 with cards -1 and -1 shows two face-down cards.
        if (firstCard != -1 || secondCard != -1) {
            seats[seat].showPoker(firstCard, secondCard);
            seats[seat].setCardOption(cardOption);
        } else {
            // hidden cards are drawn face down for players still in the hand
            if (userStatus >= 1 && userStatus <= 5) {
                seats[seat].showPoker(-2, -2);
            } else if (userStatus == 7) {
                seats[seat].showPoker(-2, -2);
            } else {
                seats[seat].showPoker(firstCard, secondCard);
            }
        }
    }

    private void setActingSeat(int seat) {
        actingSeat = seat;
    }

    /**
     * Called both when the deal arrives after the round closed and when the round closes after the
     * deal. A null deal still sweeps the bets from the seats and clears action labels through
     * resetSeatAnimations.
     */
    public void sendDealMessages(PacketFormats.DealCardsEvent deal) {
        if (deal != null) {
            setActingSeat(deal.actingSeat);
            // A new street opens a new betting round: nothing is bet yet.
            maxBet = 0;
            openRaising();
            // A street that players still act on shows its cards as it comes. A run-out's cards
            // (no one acts: all in) follow those of an earlier deal still being revealed, one per
            // second: a three-card flop at 0, 1000 and 2000 ms, the deal end at 3000 ms.
            boolean runOut = actingSeat == -1;
            long delay = runOut ? boardReveal.delay() : 0L;
            for (byte card : deal.cards) {
                // Each card becomes one MSG_SHOW_PUBLIC_CARD message with the card value in arg1,
                // and the handler adds it to the board with animation.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_PUBLIC_CARD, card, 0), delay);
                delay += runOut ? 1000L : 0L;
            }
            // The next deal of a run-out closes no betting round and shows as it comes.
            if (runOut) {
                boardReveal.revealedAfter(delay);
                betsCollectable = true;
            }

            // The hand type is recomputed only after the last card of this deal has been added to
            // the board.
            handler.sendEmptyMessageDelayed(MSG_DEAL_END, delay);
            if (actingSeat != -1) {
                // The next player's prompt and countdown come one second after the last card, so
                // the acting player sees the full board first.
                handler.sendEmptyMessageDelayed(MSG_NEXT_TURN, delay + 1000L);
            }
        }
        resetSeatAnimations();
    }

    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, and a finishing activity
        // should not start receiving packets again.
        if (!activity.isFinishing() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void createHandler() {
        handler = new MessageHandler();
    }

    public void takeInSeatPending(int seat) {
    }

    public void showExitDialog() {
        exitDialogHolder = new CommonDialogs();
        dialogType = 1;
        // A player still in the hand gets the warning that leaving now gives up the hand; anyone
        // else gets the plain leave question.
        if (mySeat != -1 && isPlayerInHand(mySeat)) {
            exitDialogHolder.showYesNoDialog(activity, R.string.playing_out_room, R.string.yes, R.string.cancel);
        } else {
            exitDialogHolder.showYesNoDialog(activity, R.string.out_room, R.string.yes, R.string.cancel);
        }
        DialogButtonListener listener = new DialogButtonListener(this);
        exitDialogHolder.yesButton.setOnClickListener(listener);
        exitDialogHolder.cancelButton.setOnClickListener(listener);
    }

    private void applyAction(int actionCode, int seat, int chips, int nextSeat) {
        // Every action adds its chips to the seat's total for the hand, including check and fold,
        // which carry 0.
        players.get(seat).ante += chips;

        // Action codes: 2 call, 3 raise and 4 all-in move chips through applyBet; 5 check and 6
        // fold only show a label and sound; 7 marks the seat inactive.
        switch (actionCode) {
            case 2:
                seats[seat].showCall(chips);
                applyBet(seat, chips);
                soundPlayer.play(SoundPlayer.SoundEffect.Ante);
                break;
            case 3:
                seats[seat].showRaise(chips);
                applyBet(seat, chips);
                soundPlayer.play(SoundPlayer.SoundEffect.Ante);
                break;
            case 4:
                seats[seat].showAllIn();
                applyBet(seat, chips);
                soundPlayer.play(SoundPlayer.SoundEffect.AllIn);
                break;
            case 5:
                seats[seat].showCheck();
                soundPlayer.play(SoundPlayer.SoundEffect.Check);
                break;
            case 6:
                seats[seat].showFold();
                soundPlayer.play(SoundPlayer.SoundEffect.Fold);
                break;
            case 7:
                seats[seat].setActive(false);
                break;
            default:
                break;
        }

        // A zero-chip action that closes the round, such as the last check, never reaches
        // applyBet, so it runs the same closing step here: a deal already received or a full board
        // of five shows the deal at once, and otherwise betsCollectable waits for onDealCards.
        if (chips == 0 && actingSeat == -1) {
            betsCollectable = true;
            if (dealReceived || tableLayer.getCardCount() == 5) {
                dealReceived = false;
                betsCollectable = false;
                sendDealMessages(pendingDeal);
                pendingDeal = null;
            }
        }
    }

    final void reloadRoom() {
        // Resets the socket on a cached background thread instead of the main thread.
        ThreadUtil.executeCached(new SocketResetTask(this));
    }

    final void reconnect() {
        Log.i(TAG, "reconnect");
        if (!reconnecting) {
            reconnecting = true;
            // The dialog is shown only by the first reconnect of a cycle, and any exception while
            // showing it is ignored so the cleanup below still runs.
            if (reconnectDialog != null && !activity.isFinishing() && !reconnectDialog.isShowing()) {
                try {
                    reconnectDialog.show();
                } catch (Exception ex) {
                }
            }
        }

        // Every queued card, turn and result message is dropped, so nothing stale animates on a
        // table that is about to be rebuilt from a fresh enter-room reply.
        handler.removeCallbacksAndMessages(null);
        ThreadUtil.executeCached(new TableCleanupTask(this));
    }

    public void refreshTurn() {
        // On the own turn the own cards are shown before the action controls. A missing card there
        // means the local state no longer matches the server, which triggers a reconnect instead
        // of a prompt.
        if (mySeat != -1 && mySeat == actingSeat) {
            playerLayer.setCountDownVisible(false);
            int[] cards = seats[mySeat].getHandCards();
            if (cards[0] != -1 && cards[1] != -1) {
                seats[mySeat].showHandCards();
            } else if (!reconnecting) {
                // own cards are missing, so the table state is stale
                reconnect();
                return;
            }

            // A pre-selected action, such as a check-or-fold queued ahead of the turn, is tried
            // first; the buttons appear only if it does not apply.
            if (controlLayer.isActionPending()) {
                if (!tryAutoAction()) {
                    promptAction();
                }
            } else {
                promptAction();
            }
        } else {
            controlLayer.showActionLayer(false);
            // When it is someone else's turn, a seated player's queued input is still offered to
            // the control layer with the current bets, so it can be updated or cleared.
            if (mySeat != -1) {
                tryAutoAction();
            }
        }
    }

    private void promptAction() {
        int currentBet = seats[mySeat].getRoundBet();
        int stackChips = players.get(mySeat).chips;

        soundPlayer.play(SoundPlayer.SoundEffect.YourTurn);
        controlActions.setStackChips(stackChips);
        // The call amount is the gap to the highest bet: maxBet 200 and an own round bet of 50
        // give 150.
        controlActions.setCallAmount(maxBet - currentBet);
        controlLayer.resetActionController();
        controlLayer.showActionLayer(true);
    }

    public void setMyChips(int chips) {
        myChips = chips;
        AppHelper.getUserInfo().put("chips", myChips);
    }

    public void startRound(PacketFormats.RoundStartEvent event) {
        // The previous hand's display is cleared without the own chip notice before any of the new
        // hand's data is applied.
        resetTable(false);
        gameStatus = GameStatus.PLAYING;
        tableLayer.resetCards();
        tableLayer.setPot(0);
        smallBlindSeat = event.smallBlindSeat;
        bigBlindSeat = event.bigBlindSeat;
        dealerSeat = event.dealerSeat;
        firstCards = event.firstCards;
        secondCards = event.secondCards;
        setMyChips(event.myChips);
        AppHelper.getUserInfo().put("chips", myChips);
        levelIndex = event.levelIndex;
        levelCount = event.levelCount;

        for (int i = 0; i < seatCount; i++) {
            seats[i].resetForNewRound();
            // A seat chips value of -1 marks a chair that takes no part in this hand; it gets no
            // role, stack, cards or blind.
            if (event.seatChips[i] != -1) {
                int chips;

                if (i == smallBlindSeat) {
                    seats[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_SMALL_BLAND);
                    // The packet's stacks are after the blinds and ante; adding them back here
                    // lets settleSeat take them off again visibly and put them in the pot. Big
                    // blind 100, ante 10 and a packet stack of 890 set 1000, and settleSeat then
                    // takes 110, leaving 890 with the pot 110 larger.
                    chips = event.seatChips[i] + smallBlindAnte;
                } else if (i == bigBlindSeat) {
                    seats[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_BIG_BLIND);
                    chips = event.seatChips[i] + bigBlindAnte;
                } else {
                    seats[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_NORMAL);
                    chips = event.seatChips[i];
                }

                setSeatChips(i, chips + ante);
                seats[i].setStatus(!seats[i].isSeated() && mySeat == -1
                        ? SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER
                        : SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING);
            }
        }

        int delay = 0;
        for (int i = 0; i < seatCount; i++) {
            // Cards go out starting left of the dealer and around the table, 200 ms apart per
            // dealt seat: with the dealer at seat 2 of 9, seat 3 is first and seat 2 last.
            int seat = (dealerSeat + i + 1) % seatCount;
            if (event.seatChips[seat] != -1) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG_START_SEAT, seat, 0), delay);
                delay += 200;
            }
        }

        // The round begins 800 ms after the last seat's cards: six dealt seats take 1200 ms, so
        // the first prompt comes at 2000 ms.
        delay += 800;
        handler.sendEmptyMessageDelayed(MSG_ROUND_BEGIN, delay);

        if (dealerSeat != -1) {
            seats[dealerSeat].setDealer(true);
        }

        // Blinds and ante come off each dealt, seated stack right away, while the card animation
        // is still running.
        for (int i = 0; i < seats.length; i++) {
            if (seats[i].isSeated() && event.seatChips[i] != -1) {
                settleSeat(seats[i].getSeatIndex());
            }
        }

        if (mySeat == -1) {
            markOfflineSeats();
        }

        // The first actor is recorded now but only prompted when MSG_ROUND_BEGIN runs after the
        // deal animation.
        setActingSeat(event.actingSeat);
        controlLayer.updateBlinds(event.currentBlind, event.nextBlind);
    }

    private boolean tryAutoAction() {
        boolean handled;

        // Only statuses 1..5, still in the hand, may run a queued action; the control layer
        // decides from the current bets whether one fires and reports it with the return value.
        if (seats[mySeat].getStatus().getValue() >= 1 && seats[mySeat].getStatus().getValue() <= 5) {
            int currentBet = seats[mySeat].getRoundBet();
            int stackChips = players.get(mySeat).chips;
            handled = controlLayer.dispatchBetInput(actingSeat, maxBet, stackChips, currentBet, mySeat);
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Forced bets are the ante plus the seat's blind. A stack that cannot cover them goes all in
     * with the whole stack: 80 chips against a big blind of 100 and an ante of 10 puts all 80 in
     * the pot and leaves 0.
     */
    private void settleSeat(int seat) {
        int chips = players.get(seat).chips;
        int blindChips = ante;

        if (seat == smallBlindSeat) {
            blindChips += smallBlindAnte;
        } else if (seat == bigBlindSeat) {
            blindChips += bigBlindAnte;
        }

        int remaining = chips - blindChips;
        if (remaining <= 0) {
            seats[seat].showAllIn();
            if (maxBet < chips) {
                maxBet = chips;
            }
            remaining = 0;
            tableLayer.addPot(chips);
        } else {
            seats[seat].setRoundBet(blindChips);
            seats[seat].setBetDisplay(blindChips);
            if (maxBet < blindChips) {
                maxBet = blindChips;
            }
            tableLayer.addPot(blindChips);
        }

        setSeatChips(seat, remaining);
    }

    /** A betting round opens: raising is open to everyone, by at least the big blind. */
    private void openRaising() {
        minRaise = bigBlindAnte;
        controlActions.tapCount = 1;
    }

    /** A raise needs an answer: another seat in the hand still has chips to act with. */
    private boolean raiseCanBeAnswered() {
        for (int i = 0; i < seatCount; i++) {
            if (i != mySeat && isPlayerInHand(i) && players.get(i).chips > 0) {
                return true;
            }
        }
        return false;
    }

    private void applyBet(int seat, int bet) {
        // A raise by at least the last raise sets the next minimum and opens raising again to the
        // others; a shorter all-in does neither. The own action closes it (ControlActions.sendAction).
        int raise = seats[seat].getRoundBet() - maxBet;
        if (raise > 0 && raise >= minRaise) {
            minRaise = raise;
            controlActions.tapCount = seat == mySeat ? 0 : 1;
        }
        if (maxBet < seats[seat].getRoundBet()) {
            maxBet = seats[seat].getRoundBet();
        }

        // The stack shrinks by this action's chips and the pot grows by the same amount, while the
        // seat's round bet is read from the seat model.
        setSeatChips(seat, players.get(seat).chips - bet);
        tableLayer.addPot(bet);

        // No next seat means this bet closed the round. If the deal has not arrived and the board
        // is not full, the bets stay on the seats until onDealCards. Otherwise they are swept into
        // the pot at once, and a deal that came first is shown.
        if (actingSeat == -1) {
            if (!dealReceived && tableLayer.getCardCount() != 5) {
                betsCollectable = true;
            } else {
                dealReceived = false;
                betsCollectable = false;
                sendDealMessages(pendingDeal);
                pendingDeal = null;
            }
        }
    }

    private void resetSeatAnimations() {
        // Each seat that still shows bet chips has them collected toward the pot, then every
        // seat's action label is cleared.
        for (int i = 0; i < seatCount; i++) {
            if (seats[i].getBetChips() != 0) {
                seats[i].getBetChips();
                seats[i].collectBet(null);
            }
        }

        endSeatAnimations();
    }

    private void endSeatAnimations() {
        for (int i = 0; i < seatCount; i++) {
            seats[i].clearActionState();
        }
    }

    private void updateCardType() {
        boolean updated = false;

        // A hand type shows only while the own seat is in a hand being played and at least the
        // flop is on the board.
        if (mySeat != -1 && isPlayerInHand(mySeat) && gameStatus == GameStatus.PLAYING) {
            int openCardCount = tableLayer.getCardCount();

            if (openCardCount > 2 && firstCards != null && secondCards != null
                    && firstCards.length > mySeat && secondCards.length > mySeat) {
                // The array holds the board cards followed by the two own cards: a flop gives 3
                // plus 2 = 5 cards and a full board gives 7.
                int[] allCards = new int[openCardCount + 2];
                tableLayer.copyCardValues(allCards);
                allCards[openCardCount++] = firstCards[mySeat];
                allCards[openCardCount++] = secondCards[mySeat];
                int handType = PokerHandEvaluator.evaluate(allCards);
                showHandType(true, handType);
                updated = true;
            }
        }

        if (!updated) {
            showHandType(false, 0);
        }
    }

    private void showHandType(boolean visible, int handType) {
        if (visible) {
            // WIN_TYPE_NAMES is indexed by handType - 1, so the evaluator's result must be 1 or
            // more.
            String handTypeName = activity.getResources().getString(AppHelper.WIN_TYPE_NAMES[handType - 1]);
            controlLayer.setPokerTypeText(handTypeName);
            Log.d(TAG, "Cards Type: " + handTypeName);
        } else {
            controlLayer.hidePokerType();
        }
    }

    private boolean isPlayerInHand(int seat) {
        return seats[seat].getStatus().isInGame();
    }

    public void showWinResult() {
        // The result's card arrays replace the hand's, so cards revealed at showdown are shown
        // below and used by WinAntesTask.
        firstCards = winResult.firstCards;
        secondCards = winResult.secondCards;

        if (mySeat != -1 && winResult.results[mySeat] == 0) {
            AppHelper.handResultFlag = true;
        }

        winCount = winResult.winnerSeats.length;
        Log.d(TAG, "winCount=" + winCount);
        controlLayer.resetActionController();

        for (int i = 0; i < seatCount; i++) {
            seats[i].clearActionState();

            // The own seat takes the showdown view with the first card type of the result. Others
            // that are out of the hand or lack a card show only cards with a value above 0, and
            // players still in with both cards known show them face up.
            if (i == mySeat) {
                seats[i].enableShowDown(false, winResult.cardTypes[0]);
                Log.d(TAG, "dealWin = enableShowDown");
            } else if (!isPlayerInHand(i) || firstCards[i] == -1 || secondCards[i] == -1) {
                if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seats[i].showDown(firstCards[i], secondCards[i]);
                    Log.d(TAG, "dealWin = showDown");
                }
            } else {
                seats[i].showPoker(firstCards[i], secondCards[i]);
                Log.d(TAG, "dealWin = showPoker");
            }
        }

        playerLayer.refreshShowdown();
        scheduleResult();
    }

    public void adjustChipsInDesk(int seat, int chips) {
        // The seat argument does not affect anything: chips leave the desk total and the pot
        // display by the same amount.
        chipsInDesk -= chips;
        tableLayer.addPot(-chips);
    }

    void resetTable(boolean notify) {
        // A finishing activity skips the reset, so no views are touched while it closes.
        if (activity.isFinishing()) {
            return;
        }

        // The pending next-hand task is dropped so it cannot reset the table a second time, and
        // so are a run-out's cards, its result and the result's win panel not yet shown.
        handler.removeCallbacks(nextHandRunnable);
        handler.removeMessages(MSG_SHOW_PUBLIC_CARD);
        handler.removeCallbacks(showResultTask);
        handler.removeCallbacks(winPanelTask);
        boardReveal.reset();
        // Back to COUNT_DOWN, so the updateCardType at the end hides the hand type.
        gameStatus = GameStatus.COUNT_DOWN;
        setChipsInDesk(0);
        tableLayer.resetCards();
        tableLayer.setPot(0);
        maxBet = 0;

        for (int i = 0; i < seatCount; i++) {
            resetSeat(i);
            // The last hand's chips and win panel go.
            playerLayer.clearChipAnimation(i);
        }

        if (mySeat > -1 && mySeat < seatCount) {
            if (notify) {
                int chips = Math.max(players.get(mySeat).chips, winResult.myChips);
                Log.d(TAG, "add chips----myChips=" + myChips + "----roomChips=" + chips + "----bigBlindAnte===" + bigBlindAnte);
            }
        } else {
            // With no valid own seat, empty chairs show sit hints again after the seats are
            // cleared.
            markOfflineSeats();
        }

        updateCardType();
    }

    private void gotoStore() {
        // The room is treated as left: inRoom false makes the next resume enter again, and
        // returnedFromStore makes that enter clear the player layer first.
        goStoreFlag = false;
        inRoom = false;
        returnedFromStore = true;
        Intent intent = new Intent(activity, StoreActivity.class);
        activity.startActivityForResult(intent, REQUEST_STORE);
    }

    private void setSeatChips(int seat, int chips) {
        // Out-of-range seats are ignored. For a valid seat the player list, the own stack copy and
        // the seat view change together, so callers never update one alone.
        if (seat >= 0 && seat < seatCount) {
            players.get(seat).chips = chips;
            if (seat == mySeat) {
                mySeatChips = chips;
            }
            seats[seat].setChips(chips);
        }
    }

    private void resetSeat(int seat) {
        // Nothing is reset before a result with per-seat user ids exists, or for a seat beyond the
        // arrays.
        if (seat >= seats.length || players == null || winResult.seatUserIds == null || seat >= winResult.seatUserIds.length) {
            Log.e(TAG, "Error reset seat id:" + seat);
            return;
        }

        PokerPlayerData info = seats[seat];
        // The result's stack is applied only when the same user still sits there, so a newcomer is
        // not given the previous occupant's chips. The own seat takes the result's myChips.
        if (info.isSeated() && winResult.seatUserIds[seat] == players.get(seat).playerId) {
            if (seat == mySeat) {
                setSeatChips(seat, winResult.myChips);
            } else {
                setSeatChips(seat, winResult.seatChips[seat]);
            }
        }

        info.setDealer(false);
        if (info.isSeated()) {
            // Seated players are prepared for the next hand, and the argument tells the seat
            // whether the viewer is a spectator; empty seats have their cards cleared with -1.
            info.prepareNextHand(mySeat == -1);
        } else {
            info.showPoker(-1, -1);
        }

        playerLayer.clearSeat(seat);
    }

    private void setChipsInDesk(int chips) {
        Log.d(TAG, "setChipsTotalInDesk:" + chips);
        chipsInDesk = chips;
        // Zero only sets the field and leaves the pot display alone; callers that need an empty
        // pot call setPot(0) themselves, as resetTable does.
        if (chips != 0) {
            tableLayer.setPot(chipsInDesk);
        }
    }

    public void requestLeaveRoom() {
        if (tableLayer != null) {
            tableLayer.cancelMinuteCountdown();
        }
        if (exitRoomDialog != null) {
            exitRoomDialog.show();
        }
        // The leave request carries the own seat, which is -1 for a spectator.
        netClient.leaveRoom(mySeat);
        // Any earlier fallback timer is cancelled first, so at most one HeartbeatTask is pending;
        // it runs on the Timer's own thread, not the main thread.
        if (leaveTimer != null) {
            leaveTimer.cancel();
        }
        leaveTimer = new Timer();
        leaveTimer.schedule(new HeartbeatTask(this), 10000L);
    }

    public void onShowdown(int winIndex, int seat, int winnerSeat) {
        // Only the winning card positions of the last result are highlighted; the three arguments
        // do not change what is shown.
        tableLayer.highlightCards(winResult.winCardIndexes);
    }

    public void requestStandUp() {
        netClient.standUp(mySeat);
    }

    protected void destroyGame() {
        Log.d(TAG, "onDestroy");
        // Voice chat is released first, which also stops recording and playback, then sounds, the
        // leave dialog and the fallback timer.
        releaseVoiceChat();

        if (soundPlayer != null) {
            soundPlayer.release();
        }

        if (exitRoomDialog != null && exitRoomDialog.isShowing()) {
            exitRoomDialog.dismiss();
        }
        exitRoomDialog = null;
        if (leaveTimer != null) {
            leaveTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    public void onSeatStateChanged(boolean seated) {
    }

    public void exitRoom() {
        // Closing the screen comes first; the transition set right after applies to that close.
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    public void openStore() {
        exitRoom();
        AppHelper.storeEntryType = 0;
        AppHelper.storeEntryType = 1;
        AppHelper.storeReturnParams = new HashMap<>();
        String id = "" + roomId;
        String path = "" + roomPath;
        // The store receives the table's room id and path as strings in the shared return
        // parameters.
        AppHelper.storeReturnParams.put("roomID", id);
        AppHelper.storeReturnParams.put("path", path);
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("index", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    final void toggleVolumeMute() {
        int[] audioSet = new int[3];
        audioSet[1] = AppHelper.musicVolume;
        audioSet[2] = AppHelper.effectVolume;

        // Muting toggles between 0 and a fixed level of 7, so unmuting plays at 7 × volumeStep
        // whatever level was set before muting.
        if (volumeLevel == 0) {
            volumeLevel = 7;
            audioSet[0] = 7;
            menuLayer.setMuteState(false);
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceRecordVisibility(0);
        } else {
            volumeLevel = 0;
            audioSet[0] = 0;
            menuLayer.setMuteState(true);
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceRecordVisibility(4);
        }

        soundPlayer.setVolume(volumeLevel * volumeStep);
    }

    private void clearSeatStates() {
        for (PokerPlayerData seat : seats) {
            seat.stopCountdown();
        }

        // Besides each seat's own countdown, the shared countdown view of the control layer is
        // stopped too.
        controlLayer.getCountDownView().stop();
    }

    private void showCountdownTimer(int time) {
        updateCountdown(time, 0);
    }

    private void updateCountdown(int totalTime, int elapsedTime) {
        if (actingSeat != -1) {
            // On the own turn the countdown attaches to the check button while checking is
            // possible (own bet already equals maxBet and the check limit is not reached),
            // otherwise to the call button.
            if (actingSeat == mySeat) {
                if (maxBet <= seats[mySeat].getRoundBet() && checkCount < checkLimit) {
                    playerLayer.setAnchorView(controlLayer.getCheckButton());
                } else {
                    playerLayer.setAnchorView(controlLayer.getCallButton());
                }
            }

            // Milliseconds become whole seconds for the seat: 15000 total with 5000 gone starts at
            // 15 with 5 elapsed, and 15500 truncates to 15.
            seats[actingSeat].startCountdown(totalTime / 1000, elapsedTime / 1000);
        }
    }

    private void showWaitingSeats() {
        for (PokerPlayerData seat : seats) {
            // Once seated, chairs waiting for a player become plain free chairs without the sit
            // hint; markOfflineSeats does the reverse for spectators.
            if (seat.getStatus() == SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                seat.setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_FREE);
                seat.hideSitHint();
            }
        }
    }

    private void markOfflineSeats() {
        for (PokerPlayerData seat : seats) {
            if (!seat.isSeated()) {
                seat.setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER);
                seat.showSitHint();
            }
        }
    }

    private void initVoiceChat() {
        playerCallback = new PlayerLayerCallback();
        if (playerLayer != null) {
            playerLayer.setLayoutListener(playerCallback);
        }

        String channelId = String.valueOf(roomId);
        // The chat channel is the room id as a string, so everyone at this table shares it.
        voiceChat = ImChatManager.getInstance().newTempGroupChat(channelId, new ChatMessageListener());
    }

    private void releaseVoiceChat() {
        if (playerLayer != null) {
            playerLayer.setLayoutListener(null);
        }
        playerCallback = null;
        stopRecordVoice(true);
        stopVoicePlayback();

        // Setting the list to null makes addChatMessage and playNextVoice ignore any message that
        // still arrives.
        if (chatMessages != null) {
            chatMessages.clear();
            chatMessages = null;
        }

        if (voiceChat != null) {
            VoicePlayer.getInstance().stop();
            voiceChat.close();
            voiceChat.release();
        }
    }

    private PokerPlayerData getPlayerSeat(String playerId) {
        PokerPlayerData seat ;

        // A null or empty id gives null; a non-numeric id makes Integer.valueOf throw
        // NumberFormatException.
        if (playerLayer != null && playerId != null && !playerId.isEmpty()) {
            seat = playerLayer.findSeatById(Integer.valueOf(playerId).intValue());
        } else {
            Log.e("MMTexasPoker", "MttGameLogicController.getPlayerData");
            seat = null;
        }

        return seat;
    }

    private boolean startRecordVoice() {
        // A previous recording is cancelled before a new one starts.
        stopRecordVoice(true);

        if (VoiceRecorder.hasPermission(activity.getApplicationContext())) {
            recordPath = voiceChat.getAvatarPath();
            return true;
        } else {
            // Without permission the request goes out and false is returned; the answer comes back
            // through handlePermissionResult with the same request code.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_PERMISSION);
            return false;
        }
    }

    private void stopRecordVoice(boolean cancel) {
        if (recordPath != null && !recordPath.isEmpty()) {
            if (cancel) {
                Log.d("MMTexasPoker", "MttGameLogicController.stopRecordVoiceInternal cancel");
            }

            // Sending or cancelling runs 500 ms later. new Handler() binds to the calling thread's
            // looper, so this must be called on a thread that has one, such as the main thread.
            new Handler().postDelayed(new VoiceMessageSendTask(this, cancel), 500L);
        }
    }

    private int getUnreadCount() {
        return voiceChat == null ? 0 : voiceChat.getUnreadCount();
    }

    private void addChatMessage(IMMessage msg) {
        // Messages are queued only while resumed and before the list is released.
        if (msg != null && chatMessages != null && isResumed) {
            chatMessages.add(msg);
        }
    }

    final void playNextVoice() {
        // Only one clip plays at a time: while currentVoice is set, new messages wait in the list.
        if (currentVoice != null || chatMessages == null || chatMessages.isEmpty()) {
            return;
        }

        VoiceMessage nextVoice = null;
        for (IMMessage msg : chatMessages) {
            if (msg instanceof VoiceMessage) {
                nextVoice = (VoiceMessage) msg;
                // The loop breaks right after removing, so the for-each iterator never advances
                // over the changed list and no ConcurrentModificationException occurs.
                chatMessages.remove(msg);
                break;
            }
        }

        if (nextVoice != null) {
            // Without storage permission the clip is held in pendingVoice; resumePendingVoice
            // plays it once permission is granted.
            if (!StoragePermissionHandler.requestStoragePermission(activity)) {
                pendingVoice = nextVoice;
                return;
            }

            VoicePlayer.getInstance().play(activity, String.valueOf(roomId), nextVoice, voicePlayListener);
        }
    }

    final void resumePendingVoice() {
        if (pendingVoice != null) {
            VoicePlayer.getInstance().play(activity, String.valueOf(roomId), pendingVoice, voicePlayListener);
            pendingVoice = null;
        }
    }

    final void stopVoicePlayback() {
        if (currentVoice != null) {
            VoicePlayer.getInstance().stop();
            hideVoiceBubble();
            currentVoice = null;
        }
    }

    public void showVoiceBubble() {
        if (currentVoice != null) {
            String addresserId = currentVoice.getAddresserID();
            PokerPlayerData seat = getPlayerSeat(addresserId);

            // A sender who has no seat at the table is shown in the control layer as a name with
            // the clip length in whole seconds: a 4500 ms clip adds 4'.
            if (seat == null) {
                if (controlLayer != null) {
                    String name = currentVoice.getAddresserName();
                    String tip = (TextUtils.isEmpty(name) ? addresserId : name) + " "
                            + ((VoiceMessage) currentVoice).getVoice().getDuration() / 1000 + "'";
                    controlLayer.setVisitorNickname(tip);
                }
            } else {
                seat.showVoicePlaying();
            }
        }
    }

    public void hideVoiceBubble() {
        if (controlLayer != null) {
            controlLayer.clearVisitorNickname();
        }

        if (currentVoice != null) {
            PokerPlayerData seat = getPlayerSeat(currentVoice.getAddresserID());
            if (seat != null) {
                seat.hideVoicePlaying();
            }
        }
    }

    public void stopVoiceFor(int playerId) {
        // Only the bubble is hidden, and only when the given id matches the own chat user id.
        if (currentVoice != null && Integer.parseInt(ImChatManager.getInstance().getUserId()) == playerId) {
            hideVoiceBubble();
        }
    }

    public void scheduleResult() {
        int winnerCount = 0;

        for (int i = 0; i < winCount; i++) {
            // Win type 0 entries each get a win animation; type 1 entries are handled together by
            // AntesTakeBackTask below.
            if (winResult.winTypes[i] == 0) {
                handler.postDelayed(new WinAntesTask(i, winResult), 0);
                winnerCount++;
            } else if (winResult.winTypes[i] == 1) {
            }
        }

        handler.postDelayed(new AntesTakeBackTask(winResult), 0);

        int delay = 3000;
        // A single winner with a card type from 1 to 6 also gets the five-card win panel after 3
        // s, and the next hand then waits 6 s instead of 3 s.
        if (winnerCount == 1 && winResult.cardTypes[0] <= 6 && winResult.cardTypes[0] > 0) {
            // public cards occupy slots 0-4, the winner's hand cards slots 5 and 6
            int[] openCards = new int[7];
            tableLayer.copyCardValues(openCards);
            openCards[5] = winResult.firstCards[winResult.winnerSeats[0]];
            openCards[6] = winResult.secondCards[winResult.winnerSeats[0]];

            int[] hand = new int[5];
            if (winResult.winCardIndexes.length != hand.length) {
                Log.e(TAG, "Error win length " + winResult.winCardIndexes.length);
            } else {
                for (int i = 0; i < winResult.winCardIndexes.length; i++) {
                    // The win indexes pick five of the seven slots: indexes 0, 1, 2, 5 and 6 take
                    // the flop and both hole cards. An index list of any other length logs an
                    // error and shows no panel, though the next hand still waits 6 s.
                    hand[i] = openCards[winResult.winCardIndexes[i]];
                }
                byte[] order = Arrays.copyOf(winResult.winCardIndexes, winResult.winCardIndexes.length);
                tableLayer.getCardCount();
                winPanelTask = new SendPacketTask(this, hand, order);
                handler.postDelayed(winPanelTask, 3000);
            }
            delay = 6000;
        }

        handler.postDelayed(nextHandRunnable, delay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoom(PacketFormats.EnterRoomEvent event) {
        Log.d(TAG, "REQ_Mtt_Enter_Room");
        // Both waiting dialogs are dismissed whether the enter succeeded or failed.
        enterRoomDialog.dismiss();
        reconnectDialog.dismiss();
        if (event.status == 0) {
            if (reconnecting) {
                reconnecting = false;
                playerLayer.resetData();
                if (mySeat != -1) {
                    Log.d(TAG, "REQ_Enter_Room, no SeatAnimation");
                    // After a reconnect a seated player's seat skips its animation when the table
                    // is rebuilt.
                    playerLayer.setSkipAnimation(true);
                }

                Log.d(TAG, "REQ_Enter_Room, reconnecting, resetData");
            }

            if (returnedFromStore) {
                returnedFromStore = false;
                Log.d(TAG, "REQ_Enter_Room, gotoShop, resetData");
                playerLayer.resetData();
            }

            // Seats, listeners and all table state are rebuilt from the reply every time, so a
            // re-enter after a reconnect or the store starts from server data only.
            initTableLayers();
            bindListeners();
            applyEnterRoom(event);
            TcpSendThread.getInstance().flushCash();
            inRoom = true;
            if (controlLayer != null) {
                if (mySeat == -1) {
                    // Visibility 8 (GONE) hides the emoji button for spectators; 0 shows it for a
                    // seated player.
                    controlLayer.setEmojiButtonVisibility(8);
                } else {
                    controlLayer.setEmojiButtonVisibility(0);
                }
            }
        } else {
            int msgStringId = R.string.enter_room_fail;
            // Status 2 and 3 get their own messages, any other failure the generic one; in each
            // case the screen closes.
            if (event.status == 2) {
                msgStringId = R.string.group_exit_tip;
            } else if (event.status == 3) {
                msgStringId = R.string.group_create_error6;
            }

            Toast.makeText(activity, msgStringId, Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            // What 32 with arg1 0 refreshes the own avatar and account chips from the user info
            // map after enter-room; the avatar uses the drawable default when the picture name is
            // "-1" or nothing is cached.
            case 32:
                enterRoomDialog.dismiss();
                if (msg.arg1 == 0) {
                    Bitmap defaultAvatar = BitmapFactory.decodeResource(activity.getResources(), R.drawable.avatar);
                    String headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
                    if (headPicName.equals("-1")) {
                        AppHelper.getUserInfo().put("pic", defaultAvatar);
                    } else {
                        Bitmap userAvatar = HeadImgLoader.getCachedHead(headPicName);
                        if (userAvatar == null) {
                            AppHelper.getUserInfo().put("pic", defaultAvatar);
                        } else {
                            AppHelper.getUserInfo().put("pic", userAvatar);
                        }
                    }
                    setMyChips(Integer.valueOf(AppHelper.getUserInfo().get("chips").toString()).intValue());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpectrumStats(SpectrumRequest.SpectrumStats result) {
        playerLayer.setSpectrumStats(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkError(NetworkCodes.NetworkStatus status) {
        // No network or a failed connect schedules a fresh reload in 5 s. A send failure
        // reconnects only for code 2 with a detail of 3 or more; a read failure or a dropped
        // socket reconnects at once. In both cases no new reconnect starts while one is running.
        if (status.errorType != NetworkCodes.NetworkStatus.ErrorType.NetworkNotAvailable
                && status.errorType != NetworkCodes.NetworkStatus.ErrorType.ConnectServerFail) {
            if (status.errorType == NetworkCodes.NetworkStatus.ErrorType.SendPackageFail) {
                Log.i(TAG, "SendPackageFail,msg.arg1:" + status.code + "msg.arg2:" + status.detail);
                if (status.code == 2 && status.detail >= 3 && !reconnecting) {
                    reconnect();
                }
            } else if ((status.errorType == NetworkCodes.NetworkStatus.ErrorType.ReadPackageFail
                    || status.errorType == NetworkCodes.NetworkStatus.ErrorType.ReadSocketDisconnected) && !reconnecting) {
                reconnect();
            }
        } else {
            Log.i(TAG, "Connect to Server Failed!");
            // Cleared so the next failure after the delayed reload can start a reconnect again.
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(MSG_RECONNECT_ROOM, 0, 0), 5000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomClosed(PacketFormats.TokenInvalidEvent event) {
        if (event.status == 1) {
            // Status 1 closes the socket on a background thread; other statuses do nothing.
            ThreadUtil.executeCached(new SocketCloseTask(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInSwitchChanged(PacketFormats.TakeInSwitchEvent event) {
        if (event.status == 0) {
            takeInSwitchOn = event.switchState == 1;
            if (isRoomOwner) {
                menuLayer.setManagerVisible(takeInSwitchOn);
            }

            // Toast length 1 is LENGTH_LONG; gravity 48 (TOP) is used for the room owner and 17
            // (CENTER) for everyone else.
            Toast toast = Toast.makeText(activity, event.switchState == 1
                    ? R.string.room_take_in_switch_on : R.string.room_take_in_switch_off, 1);
            toast.setGravity(isRoomOwner ? 48 : 17, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerChipsUpdate(PacketFormats.PlayerChipsEvent event) {
        if (event.status == 0 && mySeat >= 0 && mySeat < seatCount) {
            // Only the own seat's card option changes, and only for a valid own seat.
            seats[mySeat].setCardOption(event.cardOption);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchStart(PacketFormats.MatchStartEvent event) {
        if (event.status == 0) {
            // Only BEFORE_READY moves to READY; any other state stays as it is.
            if (gameStatus == GameStatus.BEFORE_READY) {
                gameStatus = GameStatus.READY;
            }

            Log.d(TAG, "match start!");
            tableLayer.cancelMinuteCountdown();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyTime(PacketFormats.ReadyTimeEvent event) {
        Log.d(TAG, "ready time is ====" + (int) event.time);
        if (mySeat != -1) {
            onSeatStateChanged(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionResult(PacketFormats.ActionResultEvent event) {
        // The sender's resend runs before the status check, whichever result came back.
        TcpSendThread.getInstance().resendCash();
        if (event.status == 0) {
            controlLayer.showActionLayer(false);
        } else {
            Log.e(TAG, "Send Action Failed!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerLeave(PacketFormats.PlayerLeaveEvent event) {
        byte seatId = event.seat;
        int playerId = event.userId;
        // When the own user leaves, the voice dialog closes, the emoji button hides and any
        // recording is cancelled.
        if (AppHelper.getLastStatus() == playerId) {
            if (controlLayer != null) {
                controlLayer.dismissVoiceDialog();
                controlLayer.setEmojiButtonVisibility(8);
            }

            stopRecordVoice(true);
        }

        stopVoiceFor(playerId);
        if (seats[seatId].isSeated()) {
            seats[seatId].standUp();
            seats[seatId].setActive(false);
            // Before a hand, a table left with one seated player loses its dealer button and all
            // countdowns.
            if (gameStatus == GameStatus.COUNT_DOWN) {
                int count = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (seats[i].isSeated()) {
                        count++;
                    }
                }

                if (count == 1) {
                    if (mySeat != -1) {
                        onSeatStateChanged(true);
                    }

                    clearSeatStates();
                    dealerSeat = -1;

                    for (int i = 0; i < seatCount; i++) {
                        seats[i].setDealer(false);
                    }
                }
            } else if (gameStatus == GameStatus.PLAYING) {
                // During a hand, one player left in means the hand is decided: the round is closed
                // and a deal already received is shown, mirroring the closing step in applyAction.
                int count = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (isPlayerInHand(i)) {
                        count++;
                    }
                }

                if (seatId == actingSeat) {
                    clearSeatStates();
                    if (count == 1) {
                        betsCollectable = true;
                        if (tableLayer.getCardCount() == 5) {
                            resetSeatAnimations();
                        }
                    }
                } else if (count == 1) {
                    clearSeatStates();
                    betsCollectable = true;
                    if (dealReceived || tableLayer.getCardCount() == 5) {
                        dealReceived = false;
                        betsCollectable = false;
                        sendDealMessages(pendingDeal);
                        pendingDeal = null;
                    }
                }

                // With one player left nobody acts, so the turn is cleared and the action buttons
                // hide.
                if (count == 1) {
                    setActingSeat(-1);
                    refreshTurn();
                    controlLayer.showActionLayer(false);
                }
            }

            // If the own seat was the one that left, the user becomes a spectator and empty chairs
            // show sit hints.
            if (mySeat == seatId) {
                mySeat = -1;
                onSeatStateChanged(false);
                markOfflineSeats();
            }

            if (mySeat == -1) {
                seats[seatId].showSitHint();
            }
        }

        showVoiceBubble();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSitDown(PacketFormats.PlayerSitDownEvent event) {
        SeatInfo.PlayerStatus seatStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        // A fresh entry replaces whatever the list held for this seat, so no previous occupant's
        // chips or avatar carry over.
        players.set(event.seat, new PlayerInfo());
        // Sitting down before a hand starts (COUNT_DOWN or BEFORE_READY) plays at once with status
        // 1; sitting down mid-hand gets status 8 and an inactive seat until the next hand.
        if (gameStatus == GameStatus.COUNT_DOWN | gameStatus == GameStatus.BEFORE_READY) {
            seatStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING;
            players.get(event.seat).status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            players.get(event.seat).status = 8;
            seats[event.seat].setActive(false);
        }

        players.get(event.seat).playerId = event.userId;
        players.get(event.seat).nickname = event.nickname;
        setSeatChips(event.seat, event.chips);
        players.get(event.seat).headPicName = event.headPicName;
        players.get(event.seat).ante = 0;
        players.get(event.seat).avatar = HeadImgLoader.getDefaultAvatarBitmap(activity, event.sex);
        if (!event.headPicName.equals("-1")) {
            loadAvatar(event.seat, event.userId, event.headPicName);
        }

        seats[event.seat].sitDown(event.userId, event.sex, event.nickname, players.get(event.seat).avatar, event.chips, 0, seatStatus);
        stopVoiceFor(event.userId);
        showVoiceBubble();
        // If another user took the seat the own buy-in dialog was open for, the dialog is
        // cancelled with a notice.
        if (event.seat == pendingTakeInSeat && takeInDialogHolder != null && takeInDialogHolder.normalDialog != null
                && takeInDialogHolder.normalDialog.isShowing()) {
            takeInDialogHolder.normalDialog.cancel();
            Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
            if (mySeat == -1) {
                markOfflineSeats();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoundStart(PacketFormats.RoundStartEvent event) {
        if (mySeat != -1) {
            // The in-game flag is set only for a seated player.
            MainActivity.inGameFlag = 1;
        }

        gameStatus = GameStatus.PLAYING;
        // The hand is played at the big blind the server names for it (after a rise, 510), the small blind half of it.
        if (event.currentBlind != bigBlindAnte) {
            bigBlindAnte = event.currentBlind;
            smallBlindAnte = event.currentBlind / 2;
            tableLayer.setMttInfo(mttName, roomId, smallBlindAnte, bigBlindAnte, ante);
        }
        // The deal gating starts empty for the new hand, so a deal from the previous hand cannot
        // be shown in it.
        dealReceived = false;
        pendingDeal = null;
        betsCollectable = false;
        maxBet = 0;
        openRaising();
        chipsInDesk = 0;

        // Every seated chair plays this hand; empty chairs show waiting for a player to spectators
        // and free to seated users.
        for (int i = 0; i < seatCount; i++) {
            seats[i].setBetDisplay(0);
            if (seats[i].isSeated()) {
                seats[i].setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING);
                seats[i].setActive(true);
            } else {
                seats[i].setStatus(mySeat == -1 ? SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER : SeatInfo.PlayerStatus.PLAYER_STATUS_FREE);
                seats[i].setActive(false);
            }
        }

        onSeatStateChanged(mySeat != -1);
        startRound(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerAction(PacketFormats.PlayerActionEvent event) {
        // The next seat is stored before the action is applied, so a -1 here lets applyAction and
        // applyBet see that this action closed the round.
        setActingSeat(event.nextSeat);
        // An action reported for a chair that is already empty changes no chips, but it can still
        // close the round and release a held deal.
        if (!seats[event.seat].isSeated()) {
            if (actingSeat == -1) {
                betsCollectable = true;
                if (dealReceived || tableLayer.getCardCount() == 5) {
                    dealReceived = false;
                    betsCollectable = false;
                    sendDealMessages(pendingDeal);
                    pendingDeal = null;
                }
            }
        } else {
            applyAction(event.action, event.seat, event.chips, actingSeat);
        }
        // The countdown restarts with the full action time for the new acting seat.
        clearSeatStates();
        showCountdownTimer(actionTimeMillis);
        refreshTurn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealCards(PacketFormats.DealCardsEvent event) {
        dealReceived = true;
        pendingDeal = event;
        // A deal is animated only when the betting round has already closed. Otherwise
        // dealReceived stays set, and the next action that closes the round sees it, collects
        // the bets and shows the deal.
        if (betsCollectable) {
            dealReceived = false;
            betsCollectable = false;
            pendingDeal = null;
            sendDealMessages(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCards(PacketFormats.ShowCardsEvent event) {
        for (int i = 0; i < event.seats.length; i++) {
            // Each listed seat shows its two revealed cards face up.
            seats[event.seats[i]].showPoker(event.firstCards[i], event.secondCards[i]);
            Log.d(TAG, "PlayerCardsData = showPoker");
        }

        playerLayer.refreshShowdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameWin(PacketFormats.WinResultEvent event) {
        winResult = event;
        clearSeatStates();
        setActingSeat(-1);
        refreshTurn();
        gameStatus = GameStatus.WIN;
        // The own stack copy takes the result's value at once; the seat display follows when
        // resetSeat applies the result at the next hand.
        mySeatChips = event.myChips;
        // After an all-in the result waits for the last board card of the run-out.
        boardReveal.runAfterBoard(handler, showResultTask);
    }

    /** A run-out's board cards as they are revealed; the result and the end screen wait for the last. */
    private final BoardReveal boardReveal = new BoardReveal();
    /**
     * One shared task, so resetTable can remove it with removeCallbacks before it runs.
     */
    private final Runnable showResultTask = new ShowResultTask();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyInResult(PacketFormats.BuyInResultEvent event) {
        if (event.status == 0) {
            // Only the own buy-in changes the account chips; every successful buy-in updates the
            // seat's stack.
            if (AppHelper.getLastStatus() == event.userId) {
                setMyChips(event.myChips);
                mySeatChips = event.seatChips;
            }

            setSeatChips(event.seat, event.seatChips);
            if (AppHelper.getLastStatus() == event.userId && pendingTakeInSeat != -1) {
                takeInSeatPending(pendingTakeInSeat);
                pendingTakeInSeat = -1;
            }
        } else if (event.status != 2) {
            // Status 3 still takes the seat chips and the pending seat; status 2 changes nothing;
            // any other failure drops the pending seat and restores spectator hints.
            if (event.status == 3) {
                mySeatChips = event.seatChips;
                if (pendingTakeInSeat != -1) {
                    takeInSeatPending(pendingTakeInSeat);
                    pendingTakeInSeat = -1;
                }
            } else {
                pendingTakeInSeat = -1;
                if (mySeat == -1) {
                    markOfflineSeats();
                }
            }
        }

        // Statuses 3 and 4 show a failed notice, 5 a notice that the owner is absent.
        if (event.status == 3 || event.status == 4) {
            Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
        } else if (event.status == 5) {
            Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameEnd(PacketFormats.GameOverEvent event) {
        isFinished = true;
        // The game-over data is stored only for status 0, but the end screen follows in every
        // case, after a run-out's last board card.
        if (event.status == 0) {
            AppHelper.setDataManagerA(event);
        }

        boardReveal.runAfterBoard(handler, new GameEndTask());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeatStatusChange(PacketFormats.SeatStatusEvent event) {
        if (event.status == 0) {
            // Type 1 is the own sit-down, type 2 the own stand-up and type 3 the confirmed leave.
            if (event.type == 1) {
                hideVoiceBubble();
                if (controlLayer != null) {
                    controlLayer.setEmojiButtonVisibility(0);
                }

                mySeat = event.seat;
                checkCount = 0;
                onSeatStateChanged(true);
                SeatInfo.PlayerStatus seatUserStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                // Sitting down before the hand runs (BEFORE_READY, COUNT_DOWN or READY) plays at
                // once; during a hand or its result the seat waits for the next game.
                if (gameStatus == GameStatus.BEFORE_READY || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) {
                    seatUserStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING;
                }

                Bitmap avatar = HeadImgLoader.getDefaultAvatarBitmap(activity, AppHelper.getUserInfo().get("sex").toString());
                seats[mySeat].sitDown(AppHelper.getLastStatus(), Byte.parseByte(AppHelper.getUserInfo().get("sex").toString()),
                        AppHelper.getUserInfo().get("nick").toString(), avatar, event.seatChips, 0, seatUserStatus);
                loadAvatar(event.seat, AppHelper.getLastStatus(), AppHelper.getUserInfo().get("head_pic_name").toString());
                seats[mySeat].markAsSelf();
                showWaitingSeats();
                setMyChips(event.myChips);
                players.get(mySeat).nickname = AppHelper.getUserInfo().get("nick").toString();
                players.get(mySeat).headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
                setSeatChips(mySeat, event.seatChips);
                players.get(mySeat).playerId = AppHelper.getLastStatus();
                players.get(mySeat).avatar = avatar;
                // The player list's status is 1 only in READY or BEFORE_READY; any other state
                // stores 8.
                if (gameStatus != GameStatus.READY && gameStatus != GameStatus.BEFORE_READY) {
                    players.get(mySeat).status = 8;
                } else {
                    players.get(mySeat).status = 1;
                }

                players.get(mySeat).ante = 0;
                Log.d(TAG, "gameStatus=" + gameStatus);
                onSeatStateChanged(true);
                seats[mySeat].setCardOption(0);
            } else if (event.type == 2) {
                if (controlLayer != null) {
                    controlLayer.dismissVoiceDialog();
                    controlLayer.setEmojiButtonVisibility(8);
                    controlLayer.resetActionController();
                }

                showHandType(false, 0);
                stopRecordVoice(true);
                stopVoiceFor(AppHelper.getLastStatus());
                if (mySeat != -1) {
                    seats[mySeat].setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_FREE);
                    seats[mySeat].setActive(false);
                    seats[mySeat].standUp();
                    // A countdown running on the own seat's turn is stopped as the seat is
                    // vacated.
                    if (actingSeat == mySeat) {
                        playerLayer.stopCountDown();
                    }
                }

                mySeat = -1;
                setMyChips(event.myChips);
                markOfflineSeats();
                refreshTurn();
                if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                    int count = 0;
                    for (int i = 0; i < seatCount; i++) {
                        if (seats[i].isSeated()) {
                            count++;
                        }
                    }

                    // A table left with one seated player loses its dealer button and countdowns.
                    if (count == 1) {
                        dealerSeat = -1;
                        for (int i = 0; i < seatCount; i++) {
                            seats[i].setDealer(false);
                        }

                        clearSeatStates();
                    }
                }

                onSeatStateChanged(false);
                showVoiceBubble();
                // A stand-up started on the way to the store continues into the store screen.
                if (goStoreFlag) {
                    gotoStore();
                }
            } else if (event.type == 3) {
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }

                if (exitRoomDialog != null && exitRoomDialog.isShowing()) {
                    exitRoomDialog.dismiss();
                }

                setMyChips(event.myChips);
                // Releases the socket on a background thread before the screen closes.
                ThreadUtil.executeCached(new SocketReleaseTask(this));
                exitRoom();
            }
        } else if (event.status == 1) {
            // A failed sit-down shows a notice only if the user is still a spectator.
            if (event.type == 1) {
                if (mySeat == -1) {
                    markOfflineSeats();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            } else if (event.type == 2) {
            }
        } else if (event.status == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfRanking(PacketFormats.SelfRankingEvent event) {
        if (event.status == 0 && controlLayer != null) {
            Log.d(TAG, "MttSelfRanking current=" + event.current + "total=" + event.total);
            controlLayer.setRankText(event.current, event.total);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankingList(PacketFormats.RankingListEvent event) {
        if (event.status == 0 && menuLayer != null) {
            ArrayList<RankingFragment.RankingEntry> list = new ArrayList<>();
            for (int i = 0; i < event.playerIds.length; i++) {
                RankingFragment.RankingEntry item = new RankingFragment.RankingEntry();
                // Ranks follow the packet's order: the first entry is rank 1.
                item.rank = i + 1;
                item.playerId = event.playerIds[i];
                item.seat = event.seats[i];
                item.chips = event.chips[i];
                list.add(item);
            }
            menuLayer.updateMttRanks(list, event.total, event.myRank);
        }
    }

    private void setBlindInfo(int blindType, int blindLevel, int blindRising, int levelDuration, int rebuyConfig, int rebuyScore) {
        this.blindType = blindType;
        this.blindLevel = blindLevel;
        this.blindRising = blindRising;
        this.levelDuration = levelDuration;
        this.rebuyConfig = rebuyConfig;
        this.rebuyScore = rebuyScore;
        buildBlindItems();
    }

    private void buildBlindItems() {
        // The list is built once; later calls return at once while it holds items, so blind level
        // changes after that do not rebuild it.
        if (blindItems == null || blindItems.isEmpty()) {
            int blindItemsId = R.array.blind_a_items;
            int anteItemsId = R.array.ante_a_items;

            // Blind type 1 uses the b arrays, any other value the a arrays. The ante array is
            // indexed by the blind array's index, so it must be at least as long.
            if (blindType == 1) {
                blindItemsId = R.array.blind_b_items;
                anteItemsId = R.array.ante_b_items;
            }

            String[] blinds = activity.getResources().getStringArray(blindItemsId);
            String[] antes = activity.getResources().getStringArray(anteItemsId);
            blindItems = new ArrayList<>();

            for (int i = 0; i < blinds.length; i++) {
                SituationBlindFragment.BlindItem item = new SituationBlindFragment.BlindItem();
                item.level = i + 1;
                item.bigBlindValue = blinds[i];
                item.anteValue = antes[i];
                item.duration = levelDuration;
                item.isAddBlind = false;

                // Levels below blindLevel are marked as passed. With rising blinds the next level
                // is marked as added: blindLevel 0 marks index 1, blindLevel 3 marks indexes 0 to
                // 2 as passed and index 3 as added.
                if (blindLevel > i) {
                    item.isSituation = true;
                } else {
                    item.isSituation = false;
                }

                if (blindRising != 0) {
                    if (blindLevel == 0 && i == 1) {
                        item.isAddBlind = true;
                    }
                    if (blindLevel != 0 && i == blindLevel) {
                        item.isAddBlind = true;
                    }
                }

                blindItems.add(item);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlindList(PacketFormats.BlindListEvent event) {
        if (event.status == 0 && menuLayer != null) {
            buildBlindItems();
            menuLayer.updateMttPrizes(blindItems, event.currentLevel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrizeList(PacketFormats.PrizeListEvent event) {
        if (event.status == 0 && menuLayer != null) {
            ArrayList<RewardFragment.RewardEntry> list = new ArrayList<>();
            // Prize ranks follow the packet's order, starting at 1.
            for (int i = 0; i < event.prizes.length; i++) {
                RewardFragment.RewardEntry item = new RewardFragment.RewardEntry();
                item.rank = i + 1;
                item.chips = event.prizes[i];
                list.add(item);
            }
            menuLayer.updateMttStats(list, event.prizePool);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPlayers(PacketFormats.AllPlayersEvent event) {
        if (event.status == 0) {
            if (event.nicknames != null && !event.nicknames.isEmpty()) {
                HashMap<Integer, Object> map = new HashMap<>();
                // Names are split with limit -1 and paired with user ids by index, so the names
                // string must hold at least as many entries as there are ids.
                String[] names = event.nicknames.split("@%", -1);
                for (int i = 0; i < event.userIds.length; i++) {
                    map.put(event.userIds[i], names[i]);
                }
                // The ranking rows look their names up here.
                AppHelper.setCallbackMap(map);
            } else {
                Toast.makeText(activity, R.string.mtt_get_all_people, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNotify(PacketFormats.SystemNotifyEvent event) {
        if (event.status == 0 && tableLayer != null) {
            Log.d(TAG, "MttSystemNotify type=" + event.type + "content=" + event.content);
            String content = event.content;
            // For type 2 the content is a blind level index into blindItems; the notice lists that
            // level's big blind and ante with a passed or added suffix. Without a list, or with an
            // index past its end, nothing is shown.
            if (event.type == 2) {
                if (blindItems == null || blindItems.isEmpty()) {
                    return;
                }
                int level = Integer.valueOf(event.content);
                if (level >= blindItems.size()) {
                    return;
                }
                String blindText = activity.getString(R.string.mtt_system_notify_2) + blindItems.get(level).bigBlindValue;
                String anteText = blindText + activity.getString(R.string.mtt_system_notify_2_1) + blindItems.get(level).anteValue;
                content = blindItems.get(level).isSituation ? anteText + activity.getString(R.string.mtt_system_notify_2_2)
                        : blindItems.get(level).isAddBlind ? anteText + activity.getString(R.string.mtt_system_notify_2_3)
                        : anteText;
            }
            notificationLayer.showMttSystemNotify(event.type, content);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRebuyScore(PacketFormats.RebuyScoreEvent event) {
        Log.d(TAG, "MttRebuyScore status=" + (int) event.status);
        // A successful rebuy stores the new score; status 1 shows an error and every other status
        // passes the result to the control layer.
        if (event.status == 0) {
            rebuyScore = event.score;
        }
        if (event.status == 1) {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        } else if (controlLayer != null) {
            controlLayer.showReBuyResult(event, rebuyConfig);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRequest(PacketFormats.TakeInRequestEvent event) {
        int requesterId = event.userId;
        int chips = event.chips;
        CommonDialogs requestDialog = new CommonDialogs();
        requestDialog.showNormalDialog(activity, activity.getString(R.string.room_user_request_take_in_chips_title),
                activity.getString(R.string.room_user_request_take_in_chips_message, event.nickname, event.chips),
                activity.getString(R.string.deny), activity.getString(R.string.allow));
        // The owner's dialog cannot be cancelled, so the request is always answered with deny or
        // allow; the listener receives the chips and the requester's id.
        requestDialog.normalDialog.setCancelable(false);
        DialogButtonClickListener listener = new DialogButtonClickListener(this, requestDialog, chips, requesterId);
        requestDialog.yesButton.setOnClickListener(listener);
        requestDialog.cancelButton.setOnClickListener(listener);
    }

    /**
     * Sends the animation index with sender and target ids as a chat text; ChatMessageListener
     * parses it back on every client at the table.
     */
    private class EmojiSender implements ControlLayer.InteractionListener {
        @Override
        public void onInteraction(int animationIndex, int fromId, int toId) {
            if (voiceChat != null) {
                voiceChat.sendText(ChatMessageParser.AnimationTag.build(animationIndex, fromId, toId));
            }
        }
    }

    /**
     * Answers the control layer's questions from the controller's betting state and turns its
     * button presses into network actions.
     */
    class ControlActions implements ControlLayer.ActionCallback {
        final MttGameLogicController controller = MttGameLogicController.this;
        private int callAmount;
        private int stackChips;
        /** 1 while raising is open to the user on this betting round (ControlLayer's raise round), else 0. */
        private int tapCount = 0;
        private long lastTapTime = 0L;
        private final long tapIntervalMs;

        private ControlActions() {
            tapIntervalMs = 500L;
        }

        public void resetTapCount() {
            tapCount = 0;
        }

        @Override
        public int getTotalPot() {
            return tableLayer.getPot();
        }

        @Override
        public int getCallAmount() {
            return callAmount;
        }

        public void setCallAmount(int amount) {
            callAmount = amount;
        }

        @Override
        public int getMinRaise() {
            return minRaise;
        }

        @Override
        public int getMaxRaise() {
            return maxRaise;
        }

        @Override
        public int getStackChips() {
            return stackChips;
        }

        public void setStackChips(int chips) {
            stackChips = chips;
        }

        @Override
        public boolean isPreflopBlindCall() {
            // True only before the flop when the own bet plus the call equals the big blind: bet 0
            // and call 100 with a big blind of 100 is a blind call, bet 0 and call 300 is not.
            return tableLayer.getCardCount() == 0 && seats[mySeat].getBetChips() + getCallAmount() == bigBlindAnte;
        }

        private boolean isTapTooFast() {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            boolean tooFast;
            // Only taps at least 500 ms after the last accepted one are accepted and update the
            // time; a rejected tap does not push the window forward.
            if (elapsedRealtime - lastTapTime < 500L) {
                tooFast = true;
            } else {
                lastTapTime = elapsedRealtime;
                tooFast = false;
            }
            return tooFast;
        }

        @Override
        public void sendAction(int action, int chips) {
            // The own action ends the user's chance to raise on this round until another player's
            // full raise reopens it in applyBet.
            resetTapCount();
            netClient.sendAction(action, chips);
            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();
            // Action 5, check, extends the run of checks; any other action ends it.
            if (action == 5) {
                checkCount++;
            } else {
                checkCount = 0;
            }
            if (action == 0) {
                controlLayer.resetActionController();
            }
        }

        @Override
        public void onShowHistory() {
        }

        @Override
        public boolean startRecord() {
            return startRecordVoice();
        }

        @Override
        public void stopRecord(boolean cancel) {
            stopRecordVoice(cancel);
        }

        @Override
        public int getUnreadMessageCount() {
            return getUnreadCount();
        }

        @Override
        public void sendEmoji(int emojiIndex) {
            if (voiceChat != null) {
                voiceChat.sendText(ChatMessageParser.EmojiTag.build(emojiIndex));
            }
        }

        @Override
        public void onHideHistory() {
        }

        @Override
        public void openMenu() {
            // Called for the MTT situation button: the standings pane (ranking, blinds, prizes).
            menuLayer.showMttSituation();
        }

        @Override
        public boolean canPerformAction(int action, int chips) {
            return true;
        }

        @Override
        public void onResumeGame() {
            Log.d(TAG, "onResumeGame");
        }

        @Override
        public int getBigBlind() {
            return bigBlindAnte;
        }

        @Override
        public int getTapCount() {
            // Raising stays open only while another seat can still answer it.
            return raiseCanBeAnswered() ? tapCount : 0;
        }

        @Override
        public void onRaiseChanged(int chips) {
        }

        @Override
        public void showRebuy() {
            if (controlLayer != null) {
                controlLayer.showReBuyOptions(rebuyConfig, rebuyScore, mySeatChips);
            }
        }

        @Override
        public void requestRebuy() {
            // The rebuy request runs on a cached background thread.
            ThreadUtil.executeCached(new ProgressUpdateTask(this));
        }

        @Override
        public void onAddChips() {
        }

        @Override
        public void onStandUp() {
        }

        @Override
        public int getDelayTime() {
            return 0;
        }
    }

    private class SeatClickListener implements SeatPanel.OnSeatClickListener {
        @Override
        public void onSeatClick(int seat) {
            // Only sends the request; the seat is taken in onSeatStatusChange when the server
            // confirms type 1.
            netClient.sitDown(seat);
        }
    }

    private class ChatMessageListener implements ChatSession.ChatSessionListener {
        @Override
        public void onMessageWithIds(IMMessage msg, List<String> ids) {
        }

        @Override
        public void onMessageReceived(IMMessage msg) {
            // Voice clips are queued and the queue is started; text is parsed for an emoji or
            // animation tag, and other text is ignored.
            if (msg instanceof VoiceMessage) {
                addChatMessage(msg);
                playNextVoice();
            } else if (msg instanceof ContentMessage) {
                Log.d(TAG, "onNewMessageReceived : msg is text message");
                Object chatMessage = ChatMessageParser.parseSpecial(msg.getCompatibleText());

                if (chatMessage instanceof ChatMessageParser.EmojiTag) {
                    int emojiIndex = ((ChatMessageParser.EmojiTag) chatMessage).emojiId;

                    if (emojiIndex >= 0) {
                        // An emoji plays on the sender's own seat, with the sender as both source
                        // and target. A non-numeric sender id makes Integer.valueOf throw.
                        int playerId = Integer.valueOf(msg.getAddresserID());
                        PokerPlayerData seat = getPlayerSeat(msg.getAddresserID());
                        if (seat != null) {
                            seat.playInteraction(msg.getMessageID(), playerId, playerId, emojiIndex, 0);
                        }
                    } else {
                        Log.d(TAG, "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (chatMessage instanceof ChatMessageParser.AnimationTag) {
                    int[] animationIndex = ((ChatMessageParser.AnimationTag) chatMessage).frameIds;
                    // The frame ids hold the animation index, the sender id and the target id in
                    // that order, as EmojiSender builds them; the animation plays at the target's
                    // seat.
                    if (animationIndex != null && animationIndex.length == 3) {
                        PokerPlayerData seat = getPlayerSeat(String.valueOf(animationIndex[2]));
                        if (seat != null) {
                            seat.playInteraction(msg.getMessageID(), animationIndex[1], animationIndex[2],
                                    animationIndex[0], 1);
                        }
                    } else {
                        Log.d(TAG, "onNewMessageReceived : animationIndex get error");
                    }
                }
            }
        }

        @Override
        public void onReady() {
        }
    }

    private class PlayerLayerCallback implements PlayerLayer.LayoutListener {
        @Override
        public void onLayoutStart() {
            // The bubble is hidden while seats are laid out and shown again afterwards, so it
            // lands on the seat's new position.
            hideVoiceBubble();
        }

        @Override
        public void onLayoutEnd() {
            showVoiceBubble();
        }
    }

    /**
     * Created on the main thread in initGame, so the no-argument Handler constructor binds it to
     * the main looper and every case runs there.
     */
    class MessageHandler extends Handler {

        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_START_SEAT: {
                    int startSeatId = msg.arg1;
                    // Only the own seat is dealt its real cards; every other seat receives two
                    // face-down cards (-2).
                    if (startSeatId == mySeat) {
                        seats[startSeatId].dealCards(firstCards[mySeat], secondCards[mySeat]);
                    } else {
                        seats[startSeatId].dealCards(-2, -2);
                    }
                    soundPlayer.play(SoundPlayer.SoundEffect.Start);
                    break;
                }
                // The first prompt of the hand comes after the deal animation, with a full
                // countdown.
                case MSG_ROUND_BEGIN:
                    showCountdownTimer(actionTimeMillis);
                    refreshTurn();
                    break;

                case MSG_SHOW_PUBLIC_CARD:
                    tableLayer.addCard(msg.arg1, true);
                    break;

                case MSG_NEXT_TURN:
                    showCountdownTimer(actionTimeMillis);
                    refreshTurn();
                    break;

                case MSG_RECONNECT_ROOM:
                    reloadRoom();
                    break;

                case MSG_DEAL_END:
                    updateCardType();
                    break;

                case MSG_SHOW_PUBLIC_CARDS:
                    tableLayer.dealCards((byte[]) msg.obj, true);
                    break;

                case MSG_LEAVE_ROOM: {
                    if (exitRoomDialog != null && exitRoomDialog.isShowing()) {
                        exitRoomDialog.dismiss();
                    }
                    // Before closing, the account chips are written back to the user info map and
                    // the socket is closed on a background thread.
                    AppHelper.getUserInfo().put("chips", myChips);
                    ThreadUtil.executeCached(new LeaveRoomSocketCloseTask(this));
                    exitRoom();
                    break;
                }
                case MSG_AVATAR_LOADED:
                    // arg1 == -1 means the avatar belongs to the menu rather than a seat
                    if (msg.arg1 == -1) {
                        menuLayer.setSituationImage(msg.arg2, (Bitmap) msg.obj);
                        break;
                    }

                    // An image is applied only if the same player still sits there, so a slow load
                    // cannot put an old player's picture on a new occupant.
                    if (seats[msg.arg1].isSeated() && players.get(msg.arg1).playerId == msg.arg2) {
                        players.get(msg.arg1).avatar = (Bitmap) msg.obj;
                        seats[msg.arg1].setAvatar((Bitmap) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * GameStatus values -2 to 1 match the server's enter-room game status; WIN is only set locally
     * when a result arrives.
     */
    private enum GameStatus {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);

        private int value;

        GameStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public class AntesTakeBackTask implements Runnable {
        private PacketFormats.WinResultEvent result;

        public AntesTakeBackTask(PacketFormats.WinResultEvent result) {
            this.result = result;
        }

        @Override
        public void run() {
            Log.d(TAG, "Start process antes take back.");
            boolean playSound = true;
            // Type 1 entries return chips from the pot to their seat, with the same check that the
            // seat still holds the listed user; the chip sound plays once for the whole batch.
            for (int i = 0; i < winCount && result != null; i++) {
                if (result.winTypes[i] == 1) {
                    byte seat = result.winnerSeats[i];
                    int userId = players.get(seat).playerId;

                    if (seats[seat].isSeated() && result.winnerIds[i] == userId) {
                        adjustChipsInDesk(seat, result.winChips[i]);
                        seats[seat].showWinResult(false, result.winChips[i], result.netChips[i], 0, -2, -2, 0, 0);

                        if (playSound) {
                            soundPlayer.play(SoundPlayer.SoundEffect.ChipMove);
                            playSound = false;
                        }
                        Log.d(TAG, String.format("User:%d take back %d antes", result.winnerIds[i], result.winChips[i]));
                    }
                }
            }
        }
    }

    private class ShowResultTask implements Runnable {
        @Override
        public void run() {
            showWinResult();
        }
    }

    /** The end screen, once the deciding hand's board has shown; the table closes. */
    private class GameEndTask implements Runnable {
        @Override
        public void run() {
            activity.startActivity(new Intent(activity, GameEndActivity.class));
            exitRoom();
        }
    }

    private class WinAntesTask implements Runnable {
        private int winIndex;
        private PacketFormats.WinResultEvent result;

        public WinAntesTask(int winIndex, PacketFormats.WinResultEvent result) {
            this.winIndex = winIndex;
            this.result = result;
        }

        @Override
        public void run() {
            byte seat = result.winnerSeats[winIndex];
            // The own win plays a sound; another seat whose user differs from the result's winner
            // id is skipped.
            if (seat == mySeat) {
                soundPlayer.play(SoundPlayer.SoundEffect.Oh);
            } else if (result.winnerIds[winIndex] != seats[seat].getUserId()) {
                return;
            }

            onShowdown(winIndex, result.winnerSeats[winIndex], seat);

            // indexes 5 and 6 refer to the winner's own hand cards
            byte[] winCards = result.winCardIndexes;
            int unusedCount = 0;
            int secondCardUsed = 0;
            int firstCardUsed = 0;
            // Index 5 marks the first hole card as used and 6 the second; -1 marks an unused slot.
            // Indexes 0, 1, 2, 3 and 5 give first 1 and second 0.
            for (byte index : winCards) {
                if (index == 5) {
                    firstCardUsed = 1;
                } else if (index == 6) {
                    secondCardUsed = 1;
                } else if (index == -1) {
                    unusedCount++;
                }
            }

            // If every index is -1 no card decided the win, and both flags take the value 2
            // instead.
            if (unusedCount == result.winCardIndexes.length) {
                secondCardUsed = 2;
                firstCardUsed = 2;
            }

            seats[seat].showWinResult(true, result.winChips[winIndex], result.netChips[winIndex], result.cardTypes[winIndex],
                    firstCards[seat], secondCards[seat], firstCardUsed, secondCardUsed);
            Log.d(TAG, String.format("Seat:%d win %d(%d) antes with type:%d", seat, result.winChips[winIndex],
                    result.netChips[winIndex], result.cardTypes[winIndex]));

            // The chip sound plays once, for the first winner only.
            if (winIndex == 0) {
                soundPlayer.play(SoundPlayer.SoundEffect.ChipMove);
            }
        }
    }

    private class AvatarLoadCallback extends HeadImgLoader.HeadImgCallback {
        private int seat;
        private int playerId;

        public AvatarLoadCallback(int seat, int playerId) {
            this.seat = seat;
            this.playerId = playerId;
        }

        @Override
        public void onHeadLoaded(Bitmap avatar) {
            // The loader may call back on any thread; the message hands the image to the
            // main-thread handler with the seat in arg1 and the player id in arg2.
            handler.obtainMessage(MSG_AVATAR_LOADED, seat, playerId, avatar).sendToTarget();
        }
    }

    /**
     * One per seat, parallel to the seat array; status holds 1 for a player in the hand and 8 for
     * one waiting for the next hand.
     */
    private static class PlayerInfo {
        public int playerId;
        public int chips;
        public int ante;
        public int status;
        public String nickname;
        public String headPicName;
        public Bitmap avatar;
    }
}
