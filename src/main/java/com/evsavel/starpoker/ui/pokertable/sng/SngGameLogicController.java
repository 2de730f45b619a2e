/*
 * Runs one sit-and-go poker table on the client. Server packets arrive through EventBus subscriber
 * methods on the main thread. They update state shared in fields: the seat views, the parallel
 * players list, maxBet, minRaise, the pot, roomState and the acting seat. Timed steps go through a
 * Handler, which passes every code it does not handle itself to GameMessageHandler. The lifecycle
 * methods follow the activity's, and onCreate must run first because it creates the handler, the
 * request sender and the dialogs. The first resume asks to enter the room, and each successful
 * entry rebuilds the seat views from the snapshot. During a hand, actions and board deals meet
 * through dealReceived, betsCollectable and pendingDeal, so a deal is shown only once the round's
 * bets are swept.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.evsavel.starpoker.ui.pokertable.*;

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
import com.melsaro.net.PokerRequests;
import com.melsaro.net.TableActionSender;
import com.melsaro.net.TcpSendThread;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.person.StoreActivity;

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

import android.location.LocationListener;
import app.notify.SngNotifier;
import com.evsavel.starpoker.ui.sng.SngRemindActivity;
import android.location.LocationManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Game controller of the sit-and-go table, built by SngGameActivity with the table's layers (the room comes from
 * DefaultMessageHandler.openSngGame after 702). It enters the room (744: the players signed up so far sit with the
 * fixed starting stack; before the SNG fills, the table waits and later sign-ups sit down, 51) and plays the hands
 * from the table events as the cash table does (hand start 56, actions 49 and the user's own 47 through ControlLayer,
 * board 52, shown cards 72, result 53). SNG's own: the blinds rise by level
 * (SngTableLayer's level timer, the new blinds with each hand start), add time (786), trust (758), the standings
 * (705 into SngSituationFragment's ranking and blind panes), the end of the match (768 opens SngGameEndActivity with
 * the places and the prize) and the reminder of another SNG that starts (711 through SngNotifier: SngRemindActivity,
 * Enter goes through 702). Its flow is the cash table's controller (TableController), from the MTT table's.
 */
public class SngGameLogicController {

    /**
     * Handler message codes. GameHandler itself handles MSG_RECONNECT_ROOM, MSG_SNG_REMIND,
     * MSG_LEAVE_ROOM and MSG_AVATAR_LOADED. Every other code reaches GameMessageHandler, including
     * the hand steps that startRound and sendDealMessages queue (MSG_START_SEAT, MSG_ROUND_BEGIN,
     * MSG_SHOW_PUBLIC_CARD, MSG_DEAL_END, MSG_NEXT_TURN).
     */
    private static final int MSG_ROOM_CHECK = 19;
    private static final int MSG_RECONNECT_ROOM = 20;
    private static final int MSG_DEAL_END = 21;
    private static final int MSG_LEAVE_ROOM = 100;
    private static final int MSG_AVATAR_LOADED = 10000;
    private static final String TAG = "GameLogicController";
    private static final int MSG_SEAT_TIMEOUT = 5;
    /**
     * Request codes for activity results and permission requests; onActivityResultHandled and
     * onRequestPermissionsHandled match the returning code against these to pick the store return,
     * the reminder answer or the record-audio grant.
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
    private static final int MSG_SNG_REMIND = 99;
    private static final int REQUEST_REMIND = 101;

    /**
     * One view model per seat, indexed by seat number from 0 to playerCount - 1. initTableLayers
     * builds a new array from the player layer's seats on each successful room entry.
     */
    PokerPlayerData[] seatViews;
    /**
     * Per-seat model that runs parallel to seatViews with the same indexes. applyEnterRoom builds
     * it with one entry per seat, empty seats included (playerId -1). After an entry,
     * players.get(seat) is valid for any seat below playerCount; before the first entry the list
     * is null.
     */
    ArrayList<PlayerInfo> players;
    Handler handler;
    /**
     * Current blinds. They come from the entry snapshot and are replaced by onRoundStart when a
     * hand starts with different blinds; settleSeat, openRaising and the control layer read them.
     */
    int bigBlindAnte;
    int smallBlindAnte;
    /**
     * Seats that post the blinds this hand, set by startRound and read by settleSeat to add the
     * right blind to the ante it charges.
     */
    int smallBlindSeat;
    int bigBlindSeat;
    int roomId;
    int roomPath;
    String roomName;
    int carrySmall;
    int carryBig;
    /**
     * myChips is the user's own chip count; setMyChips mirrors it into AppHelper's user info under
     * "chips". mySeatChips is the stack on the user's seat, kept by setSeatChips and several
     * result handlers.
     */
    int myChips;
    int mySeatChips;
    AudioManager audioManager;
    /**
     * Smallest raise increment allowed in the current betting round. openRaising resets it to the
     * big blind, and applySeatBet raises it when a seat raises by at least the current value.
     */
    int minRaise;
    int maxRaise;
    BackKeyProgressDialog enterRoomDialog;
    BackKeyProgressDialog exitRoomDialog;
    BackKeyProgressDialog reconnectDialog;
    SettingsPanel roomStatusView;
    int volumeLevel;
    Dialog messageDialog;
    /**
     * Pot total kept next to the table layer's pot. setChipsInDesk replaces it and
     * adjustChipsInDesk subtracts chips that are handed back.
     */
    int chipsInDesk;
    /**
     * Hole cards by seat index, with -1 for an unknown card. A hand start, an entry during a hand
     * and showWinResult (from the result) replace them; updateCardType and WinChipsTask read the
     * user's and winners' cards from here.
     */
    byte[] firstHoleCards;
    byte[] secondHoleCards;
    /**
     * Highest round bet of any seat in the current betting round. The call amount is maxBet minus
     * the user's round bet. It is reset to 0 on a new street (sendDealMessages) and on a new hand.
     */
    int maxBet;
    RoomState roomState;
    /**
     * The last hand's result. It starts as an empty event so resetSeat and resetTable can read it
     * before any hand has ended, and onGameWin replaces it.
     */
    PacketFormats.WinResultEvent winData;
    int winCount;
    CommonDialogs takeInDialog;
    CommonDialogs requestDialogHolder;
    /**
     * Handshake between actions and deals. betsCollectable marks a closed betting round whose bets
     * still sit on the seats. dealReceived with pendingDeal marks a deal that arrived before the
     * round closed. Whichever of the two events comes second calls sendDealMessages and clears all
     * three.
     */
    boolean dealReceived;
    boolean betsCollectable;
    PacketFormats.DealCardsEvent pendingDeal;
    Timer leaveTimer;
    SoundPlayer soundEffects;
    /**
     * checkCount counts the user's consecutive checks (ControlActions.sendAction). While it stays
     * below checkLimit, updateCountdown anchors the countdown at the check button whenever
     * checking is possible.
     */
    byte checkLimit;
    byte checkCount;
    ReconnectService reconnectService;
    float volumeStep;
    ChatSession chatController;
    TableActionSender tableRequester;
    VoiceMessage currentMessage;
    int maxVolume;
    PlayerLayerCallback playerCallback;
    String recordPath;
    IMMessage currentVoice;
    /**
     * -1 in these seat fields means no seat: no dealer yet, the user is a spectator, or no seat is
     * to act.
     */
    int dealerSeat = -1;
    /**
     * Action time per turn in milliseconds. It is 15000 until the entry snapshot gives
     * operationTime in seconds; for example, 20 becomes 20000.
     */
    int operationTimeMs = 15000;
    int mySeat = -1;
    int currentActorSeat = -1;
    boolean isRoomOwner = false;
    boolean takeInSwitchOn = false;
    boolean ignoreBackKey = false;
    int ante = 0;
    int playerCount = 9;
    boolean inRoom = false;
    /**
     * Seat that the last take-in dialog was opened for, or -1. A refusal or a cancel clears it,
     * onBuyInResult clears it after handling a success, and onPlayerSitDown compares against it to
     * close a dialog for a seat someone else took.
     */
    int pendingTakeInSeat = -1;
    boolean goStoreFlag = false;
    /**
     * Set by reconnect and cleared by onEnterRoom or by a failed connect in onNetworkError. While
     * it is set, refreshTurn and onNetworkError start no second reconnect. It is volatile so that
     * writes from one thread are seen by reads on another.
     */
    volatile boolean reconnecting = false;
    boolean returnedFromStore = false;
    EmojiSender interactionListener = new EmojiSender();
    ControlActions controlActions = new ControlActions();
    VoiceListener voicePlayListener = new VoicePlayListener();
    /**
     * resetTable removes this runnable from the handler, so a hand start that arrives early
     * cancels the delayed reset that scheduleResult posted.
     */
    Runnable nextHandRunnable = new NextHandTask();
    /** The last result's win panel, posted 3 s after it: the next hand's reset drops it with the others. */
    Runnable winPanelTask;
    Activity activity;
    SngTableLayer sngTableLayer;
    PlayerLayer playerLayer;
    ControlLayer controlLayer;
    MenuLayer menuLayer;
    NotificationLayer notificationLayer;
    SeatInfo.TableEventListener seatCallback;
    NetworkChangeReceiver.ConnectivityListener networkListener;
    SeatPanel.OnSeatClickListener seatClickListener;
    List<IMMessage> chatMessages;
    /**
     * isResumed gates addChatMessage, so voice messages queue only while the table is in the
     * foreground. isFinished is set when the room or the match ends.
     */
    boolean isFinished;
    boolean isResumed;

    /**
     * Only stores the layers and builds the listener objects. Intent reading, views, sound and
     * network all wait for onCreate.
     */
    public SngGameLogicController(SngGameActivity activity, SngTableLayer tableLayer, PlayerLayer playerLayer,
            ControlLayer controlLayer, MenuLayer menuLayer, NotificationLayer notificationLayer) {
        this.activity = activity;
        this.sngTableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.notificationLayer = notificationLayer;

        // These listener objects are created once and attached again by bindListeners after each
        // room entry, because the seat views are rebuilt then.
        this.seatCallback = new SeatEventsAdapter();
        this.networkListener = new NetworkResumeListener(this);
        this.seatClickListener = new SeatClickListener();

        this.mySeat = -1;
        this.chatMessages = new ArrayList<>();
        this.isFinished = false;
        this.isResumed = false;
    }

    /**
     * Reads the room from the intent, builds the table layers, dialogs, sound and voice chat, and
     * creates the handler. initTableLayers must fill seatViews before bindListeners walks it, and
     * tableRequester must exist before onResume sends the enter request.
     */
    public void onCreate() {
        Log.d(TAG, "onCreate");

        // A user id of 0 from getLastStatus (which is compared against user ids throughout), or
        // missing user info, leaves nothing to play with, so a toast shows and the activity
        // finishes before any setup.
        if (AppHelper.getLastStatus() == 0 || AppHelper.getUserInfo() == null || AppHelper.getUserInfo().size() == 0) {
            Log.e(TAG, "Data.getUserId() = " + AppHelper.getLastStatus());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        // The player_count extra is the seat count, 9 if absent; it sizes the seatViews array and the seat layouts.
        playerCount = activity.getIntent().getIntExtra("player_count", 9);
        AppHelper.setRetryLimit(playerCount);

        initTableLayers();
        bindListeners();

        // DefaultMessageHandler.openSngGame (702) gives the room as ints: room_id, player_count, match_type, in_chip.
        roomId = activity.getIntent().getIntExtra("room_id", -1);
        // Every table request goes through tableRequester, bound here to the room id and path. A
        // missing room_id extra gives -1.
        roomPath = AppHelper.defaultRoomPath;
        tableRequester = new TableActionSender(roomId, roomPath);
        roomName = activity.getIntent().getStringExtra("room_name");
        matchType = activity.getIntent().getIntExtra("match_type", 0);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationUpdateListener(this);

        menuLayer.setTablePosition(roomId, roomPath);

        // The entry and reconnect dialogs stay up until onEnterRoom dismisses them. The reconnect
        // dialog cannot be cancelled, so the user cannot dismiss it while the table reloads.
        enterRoomDialog = new BackKeyProgressDialog(activity, R.string.enter_room_wait, 0, 1);
        exitRoomDialog = new BackKeyProgressDialog(activity, R.string.out_room_wait, 0, 0);
        reconnectDialog = new BackKeyProgressDialog(activity, R.string.reconect_room_wait, 0, 1);
        reconnectDialog.setCancelable(false);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // volumeStep turns a stream level into a 0 to 1 gain. With a maximum of 15 it is 1/15, so
        // level 7 plays effects at about 0.47.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeStep = 1.0f / maxVolume;
        volumeLevel = AppHelper.soundVolume;
        soundEffects = new SoundPlayer(activity, volumeLevel * volumeStep);

        ThreadUtil.post(new ActionTask(this));
        AppHelper.setTableChips(myChips);
        createHandler();

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initVoiceChat();

        PokerRequests.getGameServerSocket();
    }

    /**
     * Parses trimmed decimal text and returns def for null or non-numeric input. For example, " 42
     * " gives 42, while "4x" or null gives def.
     */
    static int parseInt(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The system bars changed; the activity hides them again itself. */
    public void postDelayedRefresh() {
    }

    /**
     * Coming back from the store registers this controller on EventBus again. An accepted SNG
     * reminder joins the other match with the remembered remindRoomId and leaves this table
     * without waiting for a reply.
     */
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_STORE) {
            registerEventBus();
        } else if (requestCode == REQUEST_REMIND && resultCode == Activity.RESULT_OK) {
            // "Enter" on the reminder: 702 opens the other SNG (DefaultMessageHandler.openSngGame); this one is left.
            PokerRequests.sendAddSng(activity, null, AppHelper.getLastStatus(), remindRoomId);
            leaveTableNoReply();
        }
    }

    /**
     * Only a refusal of the record-audio request is reported to the user. Request code 1100 goes
     * to StoragePermissionHandler with a listener bound to this table.
     */
    public void onRequestPermissionsHandled(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this.activity.getApplicationContext(),
                        R.string.im_game_voice_record_permission_denied_tip,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1100) {
            StoragePermissionHandler.onRequestPermissionsResult(requestCode, permissions,
                    grantResults, new TableRefreshListener(this));
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume");

        if (AppHelper.getLastStatus() == 0) {
            activity.finish();
            return;
        }

        isResumed = true;
        // While the table shows, an SNG start (711) reaches it instead of the notification.
        SngNotifier.setListener(new SngStartListener(this));
        // The first resume enters the room; later resumes check the game-server connection.
        if (!inRoom) {
            enterRoomDialog.show();
            Log.d("roomID", "roomID===" + roomId);
            Log.d("roomPath", "roomPath===" + roomPath);
            // Command 744 enters the SNG room.
            tableRequester.sendRebind();
        } else {
            // The table's events keep coming while paused; only a lost game-server connection is rebuilt.
            ThreadUtil.executeCached(new ServerConnectionCheckTask(this));
        }

        // A muted table (volumeLevel 0) also silences voice-chat playback and hides the record
        // button. 4 and 0 are View.INVISIBLE and View.VISIBLE.
        if (volumeLevel == 0) {
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceRecordVisibility(4);
        } else {
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceRecordVisibility(0);
        }

        // The reconnect service is created on the first resume and reused. It is started on each
        // resume and stopped in onPause.
        if (reconnectService == null) {
            reconnectService = new ReconnectService(activity);
        }
        reconnectService.start();

        if (chatController != null) {
            chatController.activate();
        }
    }

    /**
     * Undoes onResume: the SNG start listener is dropped, a recording in progress is cancelled,
     * the playing voice stops and queued voice messages are discarded, so no voice plays while the
     * table is hidden.
     */
    public void onPause() {
        Log.d(TAG, "onPause");
        isResumed = false;
        SngNotifier.setListener(null);
        if (controlLayer != null) {
            controlLayer.dismissVoiceDialog();
        }
        stopRecordVoice(true);
        stopCurrentVoice();

        if (chatMessages != null) {
            chatMessages.clear();
        }

        reconnectService.stop();
        if (chatController != null) {
            chatController.deactivate();
        }
    }

    /**
     * Removing every pending handler message and runnable means no delayed hand step or result
     * runs after release. The game-server connection is then closed off the main thread.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        TcpSendThread.release();
        EventBus.getDefault().unregister(this);
        ThreadUtil.executeCached(new CloseGameServerTask());
    }

    /**
     * Between onStart and onStop the controller hears connectivity changes. EventBus stays
     * registered across onStop, until release or onDestroy unregisters it.
     */
    public void onStart() {
        Log.d(TAG, "onStart");
        NetworkChangeReceiver.getInstance().addListener(networkListener);
        registerEventBus();
    }

    public void onStop() {
        Log.d(TAG, "onStop");
        NetworkChangeReceiver.getInstance().removeListener(networkListener);
    }

    /**
     * 4 is KeyEvent.KEYCODE_BACK. Back is swallowed while ignoreBackKey is set. Otherwise it
     * closes an open emoji dialog, asks before leaving when in the room, or finishes at once
     * before entry.
     */
    public boolean onKeyDownHandled(int keyCode, KeyEvent event) {
        boolean handled = true;

        if (keyCode == 4) {
            if (ignoreBackKey) {
                return handled;
            }

            if (controlLayer != null && controlLayer.isEmojiDialogShowing()) {
                controlLayer.dismissEmojiDialog();
            } else if (inRoom) {
                showExitDialog();
            } else {
                exitRoom();
            }
            return handled;
        } else if (keyCode == 24) {
            if (controlLayer.getRecordState() != 0) {
                return handled;
            }

            // The stored level is the stream volume plus one, kept at maxVolume. With a maximum of
            // 15 and the stream at 15, the 16 falls back to 15.
            int newVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            AppHelper.soundVolume = newVol > maxVolume ? newVol - 1 : newVol;
            volumeLevel = AppHelper.soundVolume;
            soundEffects.setVolume(volumeLevel * volumeStep);
        } else if (keyCode == 25) {
            if (controlLayer.getRecordState() != 0) {
                return handled;
            }

            // Volume down stops at 0. From 1, newVol is 0 and the else branch stores 0, which the
            // mute checks in onResume and toggleVolumeMute read as muted.
            int newVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            if (newVol > 0) {
                AppHelper.soundVolume = newVol;
                volumeLevel = AppHelper.soundVolume;
                soundEffects.setVolume(volumeLevel * volumeStep);
            } else {
                AppHelper.soundVolume = 0;
                volumeLevel = AppHelper.soundVolume;
                soundEffects.setVolume(volumeLevel * volumeStep);
            }
        }

        // Returns true only for swallowed keys and back. Other keys return false so the caller falls
        // through to default handling.
        return false;
    }

    /**
     * Gives each seat view its index and a blank state. It then hands the player layer the win
     * view, the countdown view, the check button as countdown anchor and the pot's position for
     * chip animations. winData is replaced with an empty result.
     */
    void initTableLayers() {
        winData = new PacketFormats.WinResultEvent();
        sngTableLayer.reset();
        seatViews = new PokerPlayerData[playerCount];
        for (int i = 0; i < playerCount; i++) {
            seatViews[i] = playerLayer.getSeatAt(i);
            seatViews[i].setSeatIndex(i);
            seatViews[i].setBetDisplay(0);
            seatViews[i].setActive(false);
            seatViews[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_NORMAL);
            seatViews[i].setRoundBet(0);
        }
        playerLayer.setTableController(notificationLayer.getWinView());
        playerLayer.setCountDownView(controlLayer.getCountDownView());
        playerLayer.setAnchorView(controlLayer.getCheckButton());

        // A two-element array that getPotLocation fills with the pot's position.
        int[] position = new int[2];
        sngTableLayer.getPotLocation(position);
        playerLayer.setPotPosition(position);
    }

    /**
     * Attaches the control, player, menu and table layer callbacks, and the seat callback on each
     * seat. It must follow initTableLayers, since the seat loop reads seatViews.
     */
    void bindListeners() {
        controlLayer.setTableGame(new SngTableGame());
        controlLayer.getCountDownView().setOnTimeOutListener(new CountDownFinishHandler(this));
        playerLayer.setSeatClickListener(seatClickListener);
        playerLayer.setInteractionListener(interactionListener);
        menuLayer.setMenuListener(new MenuActionHandler(SngGameLogicController.this));
        sngTableLayer.setTableListener(new TableLayerBridge(this));

        for (int i = 0; i < playerCount; i++) {
            seatViews[i].setSeatCallback(seatCallback);
        }
    }

    /**
     * Rebuilds the table from a room snapshot: blinds, owner and take-in flags, action time, every
     * seat and player entry, the user's seat and avatar. If a hand is running it also restores the
     * dealer, bets, board, hole cards and the acting seat's remaining time.
     */
    void applyEnterRoom(PacketFormats.Packet44 event) {
        setMyChips(event.myChips);

        Log.i(TAG, "enter room roomState====" + (int) event.gameStatus + "time=" + event.elapsedTime);
        // Nicknames and head picture names arrive as single strings joined by "@%". The limit -1
        // keeps trailing empty fields, so index i still matches seat i.
        String[] nicknames = event.nicknames.split("@%", -1);
        String[] headPicNames = event.headPicNames.split("@%", -1);
        bigBlindAnte = event.bigBlind;
        smallBlindAnte = event.smallBlind;
        isRoomOwner = event.ownerId == AppHelper.getLastStatus();
        takeInSwitchOn = event.takeInSwitch == 1;
        ante = event.ante;

        if (event.roomName != null) {
            roomName = event.roomName;
        }
        sngTableLayer.setRoomInfo(roomName, roomId, smallBlindAnte, bigBlindAnte, ante, 0, playerCount, matchType, false, false);
        menuLayer.setManagerVisible(takeInSwitchOn);
        controlLayer.setBigBlind(bigBlindAnte);

        players = new ArrayList<>();
        operationTimeMs = event.operationTime * 1000;
        Log.i(TAG, "the player operation time=" + operationTimeMs);

        mySeat = event.mySeat;
        // The snapshot's seat for the user is kept only if it lies within the table and the
        // snapshot has this user's id there; otherwise the client acts as a spectator with mySeat
        // -1.
        if (mySeat != -1 && (mySeat >= playerCount || event.userIds[mySeat] != AppHelper.getLastStatus())) {
            mySeat = -1;
            Log.e(TAG, "Error sitting position:" + mySeat);
        }

        Log.i(TAG, "playerSeatPosition====" + mySeat);
        menuLayer.setOwnerOptionVisible(isRoomOwner);
        mySeatChips = event.mySeatChips;
        // With the limit at Byte.MAX_VALUE, the check button stays the countdown anchor for up to
        // 127 consecutive checks.
        checkLimit = Byte.MAX_VALUE;
        checkCount = 0;

        // One PlayerInfo per seat, empty seats included with playerId -1, so players stays
        // index-aligned with seatViews.
        for (int i = 0; i < playerCount; i++) {
            PlayerInfo tmpPlayer = new PlayerInfo();
            int uid = event.userIds[i];
            Bitmap headPic = HeadImgLoader.getDefaultAvatarBitmap(activity, event.sexes[i]);

            if (uid != -1) {
                // A head picture name of "-1" skips loading. Otherwise the default avatar for the
                // seat's sex shows until AvatarLoadCallback delivers the loaded one.
                if (!headPicNames[i].equals("-1")) {
                    loadAvatar(i, uid, headPicNames[i]);
                }
                seatViews[i].sitDown(uid, event.sexes[i], nicknames[i], headPic, event.chips[i], 0, SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING);
            } else {
                seatViews[i].standUp();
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

        // Sets the user's own avatar in user info. Names "-1", "0" and "1" use the default for the
        // user's sex. Another name uses the cached head if one exists and the default if not,
        // unless a picture is already stored.
        String headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
        Bitmap defaultAvatar = HeadImgLoader.getDefaultAvatarBitmap(activity, AppHelper.getUserInfo().get("sex").toString());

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

        // A seated user's players entry gets the avatar just settled in user info.
        if (mySeat != -1) {
            players.get(mySeat).avatar = (Bitmap) AppHelper.getUserInfo().get("pic");
        } else {
            onSeatStateChanged(false);
        }

        if (mySeat != -1) {
            seatViews[mySeat].markAsSelf();
            onSeatStateChanged(true);
        }

        // Server game status codes map one to one onto RoomState: -2, -1, 0 and 1.
        if (event.gameStatus == -2) {
            roomState = RoomState.BEFORE_READY;
        } else if (event.gameStatus == -1) {
            roomState = RoomState.READY;
        } else if (event.gameStatus == 0) {
            roomState = RoomState.COUNT_DOWN;
            if (mySeat != -1) {
                showWaitingSeats();
            }
        } else if (event.gameStatus == 1) {
            // Status 1, a hand in progress: the dealer, acting seat, bets, pot and board are set
            // directly, and raising opens as at the start of a betting round.
            roomState = RoomState.PLAYING;
            firstHoleCards = event.firstCards;
            secondHoleCards = event.secondCards;
            dealerSeat = event.dealerSeat;
            setActingSeat(event.actingSeat);
            seatViews[dealerSeat].setDealer(true);
            openRaising();
            // maxBet starts at the snapshot's highest bet and the seat loop lifts it to any larger
            // seat bet. For example, a snapshot value of 200 with seat bets of 100 and 400 ends at
            // 400.
            maxBet = event.maxBet;
            setChipsInDesk(event.potChips);

            for (int i = 0; i < event.publicCards.length; i++) {
                Log.d(TAG, "already rorate cards" + i + "=" + (int) event.publicCards[i]);
                if (event.publicCards[i] != -1) {
                    sngTableLayer.addCard(event.publicCards[i], false);
                }
            }

            for (int i = 0; i < playerCount; i++) {
                Log.d(TAG, "ante:" + event.bets[i]);
                Log.d(TAG, "firstHoleCards:" + (int) firstHoleCards[i]);
                Log.d(TAG, "secondHoleCards:" + (int) secondHoleCards[i]);
                Log.d(TAG, "userStatus:" + event.userStatus[i]);
                seatViews[i].setRoundBet(event.bets[i]);
                seatViews[i].setBetDisplay(event.bets[i]);
                players.get(i).ante = event.bets[i];
                maxBet = Math.max(maxBet, event.bets[i]);

                if (i == mySeat) {
                    updateSeatState(i, event.userStatus[i], firstHoleCards[i], secondHoleCards[i], 0);
                } else {
                    updateSeatState(i, event.userStatus[i], firstHoleCards[i], secondHoleCards[i], 0);
                }
            }

            if (controlLayer != null) {
                controlLayer.resetActionController();
                if (controlLayer.isActionPending()) {
                    controlLayer.resetActionController();
                }
            }

            refreshTurn();
            // The snapshot's seconds left for the acting seat, in milliseconds.
            int countdown = event.elapsedTime * 1000;

            // If more time is left than a normal turn allows, the countdown runs from the full
            // remaining time. Otherwise it runs as a normal turn already partly spent: with 15 s
            // of action time and 9 s left, pastTime is 6000.
            if (currentActorSeat != -1) {
                if (operationTimeMs < countdown) {
                    showCountdownTimer(countdown);
                } else {
                    int pastTime = operationTimeMs - countdown;
                    updateCountdown(operationTimeMs, pastTime);
                }
            }
        }

        // After the snapshot, a seated user sees empty seats as free, and a spectator sees them
        // waiting for a player with the sit hint.
        if (mySeat != -1) {
            showWaitingSeats();
        } else {
            markWaitingSeats();
        }

        // Runs last, so the hand name shown reflects the restored board and hole cards.
        updateCardType();
    }

    void loadAvatar(final int seat, final int playerId, String headPicName) {
        HeadImgLoader.loadHead(headPicName, new AvatarLoadCallback(seat, playerId));
    }

    /**
     * Sets the seat's status from the server code and draws its cards. If either card is known,
     * both values are shown as given, together with the card option.
     */
    void updateSeatState(int seat, int userStatus, int firstCard, int secondCard, int cardOption) {
        seatViews[seat].setStatus(SeatInfo.PlayerStatus.fromValue(userStatus));

        if (firstCard != -1 || secondCard != -1) {
            seatViews[seat].showPoker(firstCard, secondCard);
            seatViews[seat].setCardOption(cardOption);
        } else {
            // hidden cards are drawn face down for players still in the hand
            if (userStatus >= 1 && userStatus <= 5) {
                seatViews[seat].showPoker(-2, -2);
            } else if (userStatus == 7) {
                seatViews[seat].showPoker(-2, -2);
            } else {
                seatViews[seat].showPoker(firstCard, secondCard);
            }
        }
    }

    /**
     * -1 means no seat is to act: the betting round is closed. applyAction, applySeatBet,
     * sendDealMessages and refreshTurn all test for it.
     */
    void setActingSeat(int seat) {
        currentActorSeat = seat;
    }

    /**
     * Shows a deal's board cards through delayed MSG_SHOW_PUBLIC_CARD messages, followed by
     * MSG_DEAL_END, and MSG_NEXT_TURN one second later if a seat acts. The callers in this class
     * clear dealReceived, betsCollectable and pendingDeal before calling.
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
            boolean runOut = currentActorSeat == -1;
            long delay = runOut ? boardReveal.delay() : 0L;
            for (byte card : deal.cards) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_PUBLIC_CARD, card, 0), delay);
                delay += runOut ? 1000L : 0L;
            }
            // The next deal of a run-out closes no betting round and shows as it comes.
            if (runOut) {
                boardReveal.revealedAfter(delay);
                betsCollectable = true;
            }

            // With a seat to act, every card and MSG_DEAL_END go at delay 0 and the turn follows
            // at 1000 ms. In a run-out, the deal end comes one second after the last card.
            handler.sendEmptyMessageDelayed(MSG_DEAL_END, delay);
            if (currentActorSeat != -1) {
                handler.sendEmptyMessageDelayed(MSG_NEXT_TURN, delay + 1000L);
            }
        }
        // Runs even when deal is null, so bets on the seatViews are always swept and action labels
        // cleared.
        resetSeatAnimations();
    }

    /**
     * EventBus rejects registering the same subscriber twice, so the isRegistered check lets
     * onStart and the store return both call this. A finishing activity is not registered again.
     */
    void registerEventBus() {
        if (!activity.isFinishing() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    void createHandler() {
        handler = new GameHandler();
    }

    public void takeInSeatPending(int seat) {
    }

    /** The back key asks before leaving, as the menu's leave does. */
    public void showExitDialog() {
        onOutRoomClick();
    }

    /**
     * Applies one action to a seat. Codes 2 (call), 3 (raise) and 4 (all in) move chips from stack
     * to pot through applySeatBet. 5 (check) and 6 (fold) only show a label and play a sound, and
     * 7 deactivates the seat. players.ante adds up the seat's chips over the hand.
     */
    void applyAction(int actionCode, int seat, int chips, int nextSeat) {
        players.get(seat).ante += chips;

        switch (actionCode) {
            case 2:
                seatViews[seat].showCall(chips);
                applySeatBet(seat, chips);
                soundEffects.play(SoundPlayer.SoundEffect.Ante);
                break;
            case 3:
                seatViews[seat].showRaise(chips);
                applySeatBet(seat, chips);
                soundEffects.play(SoundPlayer.SoundEffect.Ante);
                break;
            case 4:
                seatViews[seat].showAllIn();
                applySeatBet(seat, chips);
                soundEffects.play(SoundPlayer.SoundEffect.AllIn);
                break;
            case 5:
                seatViews[seat].showCheck();
                soundEffects.play(SoundPlayer.SoundEffect.Check);
                break;
            case 6:
                seatViews[seat].showFold();
                soundEffects.play(SoundPlayer.SoundEffect.Fold);
                break;
            case 7:
                seatViews[seat].setActive(false);
                break;
            default:
                break;
        }

        // A zero-chip action that closes the round has no bet for applySeatBet to sweep, so the
        // deal handshake happens here. If a deal is waiting or the board is full, sendDealMessages
        // runs now; with a full board pendingDeal may be null, and then it only sweeps the bets.
        if (chips == 0 && currentActorSeat == -1) {
            betsCollectable = true;
            if (dealReceived || sngTableLayer.getCardCount() == 5) {
                dealReceived = false;
                betsCollectable = false;
                sendDealMessages(pendingDeal);
                pendingDeal = null;
            }
        }
    }

    /**
     * Closes the game-server connection off the main thread. MSG_RECONNECT_ROOM and loadRoomInfo
     * both come here.
     */
    final void reloadRoom() {
        ThreadUtil.executeCached(new CloseGameServerTask());
    }

    /**
     * Shows the reconnect dialog once per reconnect, ignoring an exception from show, then stops
     * the network and timers on a background task.
     */
    final void reconnect() {
        Log.i(TAG, "reconnect");
        if (!reconnecting) {
            reconnecting = true;
            if (reconnectDialog != null && !activity.isFinishing() && !reconnectDialog.isShowing()) {
                try {
                    reconnectDialog.show();
                } catch (Exception ex) {
                }
            }
        }

        // Runs even when a reconnect was already flagged, so every call drops the pending hand
        // steps, result tasks and delayed messages.
        handler.removeCallbacksAndMessages(null);
        ThreadUtil.executeCached(new StopNetAndTimerTask(this));
    }

    /**
     * Sets what the control layer shows for the current turn. On the user's turn it checks the
     * hole cards first, then offers a pending control-layer action to tryAutoAction and shows the
     * buttons if that does not act. On other turns it hides the buttons, and a seated user's
     * pending action is offered again.
     */
    public void refreshTurn() {
        if (mySeat != -1 && mySeat == currentActorSeat) {
            playerLayer.setCountDownVisible(false);
            int[] cards = seatViews[mySeat].getHandCards();
            if (cards[0] != -1 && cards[1] != -1) {
                seatViews[mySeat].showHandCards();
            } else if (!reconnecting) {
                // own cards are missing, so the table state is stale
                reconnect();
                return;
            }

            if (controlLayer.isActionPending()) {
                if (!tryAutoAction()) {
                    promptAction();
                }
            } else {
                promptAction();
            }
        } else {
            controlLayer.showActionLayer(false);
            if (mySeat != -1) {
                tryAutoAction();
            }
        }
    }

    /**
     * Asks the user to act. The call amount is maxBet minus the user's round bet: with maxBet 400
     * and 100 already in, the call is 300. The stack comes from the user's players entry.
     */
    void promptAction() {
        int currentBet = seatViews[mySeat].getRoundBet();
        int stackChips = players.get(mySeat).chips;

        soundEffects.play(SoundPlayer.SoundEffect.YourTurn);
        controlActions.setStackChips(stackChips);
        controlActions.setCallAmount(maxBet - currentBet);
        controlLayer.resetActionController();
        controlLayer.showActionLayer(true);
    }

    public void setMyChips(int chips) {
        myChips = chips;
        AppHelper.getUserInfo().put("chips", myChips);
    }

    /**
     * Starts a hand from the hand-start event. It resets the table, assigns blind roles and
     * stacks, charges blinds and antes through settleSeat, and queues the seat animations. It also
     * records the dealer and hole cards and the seat to act first.
     */
    public void startRound(PacketFormats.Packet56 event) {
        resetTable(false);
        roomState = RoomState.PLAYING;
        sngTableLayer.reset();
        sngTableLayer.setPot(0);
        smallBlindSeat = event.smallBlindSeat;
        bigBlindSeat = event.bigBlindSeat;
        dealerSeat = event.dealerSeat;
        firstHoleCards = event.firstCards;
        secondHoleCards = event.secondCards;
        setMyChips(event.myChips);
        AppHelper.getUserInfo().put("chips", myChips);

        for (int i = 0; i < playerCount; i++) {
            seatViews[i].resetForNewRound();
            // seatChips -1 marks an empty seat. The blind and ante are added back onto the event's
            // stack, and settleSeat takes them off again as it puts them in the pot. A big-blind
            // seat at 1900 with blinds 50/100 and ante 10 is set to 2010; settleSeat then charges
            // 110 and leaves 1900.
            if (event.seatChips[i] != -1) {
                int chips;

                if (i == smallBlindSeat) {
                    seatViews[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_SMALL_BLAND);
                    chips = event.seatChips[i] + smallBlindAnte;
                } else if (i == bigBlindSeat) {
                    seatViews[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_BIG_BLIND);
                    chips = event.seatChips[i] + bigBlindAnte;
                } else {
                    seatViews[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_NORMAL);
                    chips = event.seatChips[i];
                }

                setSeatChips(i, chips + ante);
                seatViews[i].setStatus(!seatViews[i].isSeated() && mySeat == -1
                        ? SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER
                        : SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING);
            }
        }

        int delay = 0;
        for (int i = 0; i < playerCount; i++) {
            // Walks the seats from the one after the dealer: with dealer 7 of 9 that is 8, 0, 1
            // and so on. Empty seats get no message, and each seated one is 200 ms after the
            // previous.
            int seat = (dealerSeat + i + 1) % playerCount;
            if (event.seatChips[seat] != -1) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG_START_SEAT, seat, 0), delay);
                delay += 200;
            }
        }

        // MSG_ROUND_BEGIN follows the last seat's message by 800 ms. Three players get seat
        // messages at 0, 200 and 400 ms, and the round begins at 1400 ms.
        delay += 800;
        handler.sendEmptyMessageDelayed(MSG_ROUND_BEGIN, delay);

        if (dealerSeat != -1) {
            seatViews[dealerSeat].setDealer(true);
        }

        // Blinds and antes are charged from the seats that both sit and take part in the hand.
        for (int i = 0; i < seatViews.length; i++) {
            if (seatViews[i].isSeated() && event.seatChips[i] != -1) {
                settleSeat(seatViews[i].getSeatIndex());
            }
        }

        if (mySeat == -1) {
            markWaitingSeats();
        }

        setActingSeat(event.actingSeat);
        controlLayer.updateBlinds(event.bigBlind, event.bigBlind);
        blindCap = smallBlindAnte;
        currentBet = bigBlindAnte;
    }

    /**
     * Only a seat status from 1 to 5, the range updateSeatState also draws face-down cards for,
     * lets the control layer act on the user's behalf. The return value tells refreshTurn whether
     * it acted.
     */
    boolean tryAutoAction() {
        boolean handled;

        if (seatViews[mySeat].getStatus().getValue() >= 1 && seatViews[mySeat].getStatus().getValue() <= 5) {
            int currentBet = seatViews[mySeat].getRoundBet();
            int stackChips = players.get(mySeat).chips;
            handled = controlLayer.dispatchBetInput(currentActorSeat, maxBet, stackChips, currentBet, mySeat);
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Charges the ante plus the seat's blind from its stack into the pot, and lifts maxBet to the
     * amount if it is higher.
     */
    void settleSeat(int seat) {
        int chips = players.get(seat).chips;
        int blindChips = ante;

        if (seat == smallBlindSeat) {
            blindChips += smallBlindAnte;
        } else if (seat == bigBlindSeat) {
            blindChips += bigBlindAnte;
        }

        // A stack that cannot cover the amount goes all in for the whole stack. For example, 80
        // chips against a 100 big blind plus 10 ante shows all in, puts 80 in the pot and leaves
        // 0.
        int remaining = chips - blindChips;
        if (remaining <= 0) {
            seatViews[seat].showAllIn();
            if (maxBet < chips) {
                maxBet = chips;
            }
            remaining = 0;
            sngTableLayer.addPot(chips);
        } else {
            seatViews[seat].setRoundBet(blindChips);
            seatViews[seat].setBetDisplay(blindChips);
            if (maxBet < blindChips) {
                maxBet = blindChips;
            }
            sngTableLayer.addPot(blindChips);
        }

        setSeatChips(seat, remaining);
    }

    /** A betting round opens: raising is open to everyone, by at least the big blind. */
    private void openRaising() {
        minRaise = bigBlindAnte;
        controlActions.tapCount = 1;
    }

    /** A raise needs an answer: another seat in the hand still has chips to act with. */
    boolean raiseCanBeAnswered() {
        for (int i = 0; i < playerCount; i++) {
            if (i != mySeat && isPlayerInHand(i) && players.get(i).chips > 0) {
                return true;
            }
        }
        return false;
    }

    void applySeatBet(int seat, int bet) {
        // A raise by at least the last raise sets the next minimum and opens raising again to the
        // others; a shorter all-in does neither. The own action closes it (ControlActions.sendAction).
        int raise = seatViews[seat].getRoundBet() - maxBet;
        if (raise > 0 && raise >= minRaise) {
            minRaise = raise;
            controlActions.tapCount = seat == mySeat ? 0 : 1;
        }
        if (maxBet < seatViews[seat].getRoundBet()) {
            maxBet = seatViews[seat].getRoundBet();
        }

        // The stack drops by this action's chips, not the round total, and the same chips go to
        // the pot.
        setSeatChips(seat, players.get(seat).chips - bet);
        sngTableLayer.addPot(bet);

        // No next seat means this bet closed the round. If the deal has not arrived and the board
        // is not full, the bets stay on the seatViews until onDealCards. Otherwise they are swept into
        // the pot at once, and a deal that came first is shown.
        if (currentActorSeat == -1) {
            if (!dealReceived && sngTableLayer.getCardCount() != 5) {
                betsCollectable = true;
            } else {
                dealReceived = false;
                betsCollectable = false;
                sendDealMessages(pendingDeal);
                pendingDeal = null;
            }
        }
    }

    /**
     * Sweeps every seat that holds a bet and then clears all action labels.
     */
    void resetSeatAnimations() {
        for (int i = 0; i < playerCount; i++) {
            if (seatViews[i].getBetChips() != 0) {
                seatViews[i].getBetChips();
                seatViews[i].collectBet(null);
            }
        }

        endSeatAnimations();
    }

    void endSeatAnimations() {
        for (int i = 0; i < playerCount; i++) {
            seatViews[i].clearActionState();
        }
    }

    /**
     * Names the user's best hand once at least three board cards are out. The board cards are
     * copied first and the two hole cards appended, so a flop gives five cards and the river
     * seven. In any other case the hand name is hidden.
     */
    void updateCardType() {
        boolean updated = false;

        if (mySeat != -1 && isPlayerInHand(mySeat) && roomState == RoomState.PLAYING) {
            int openCardCount = sngTableLayer.getCardCount();

            // The hole-card arrays must reach the user's seat index; a snapshot or result with
            // shorter arrays hides the hand name.
            if (openCardCount > 2 && firstHoleCards != null && secondHoleCards != null
                    && firstHoleCards.length > mySeat && secondHoleCards.length > mySeat) {
                int[] allCards = new int[openCardCount + 2];
                sngTableLayer.copyCards(allCards);
                allCards[openCardCount++] = firstHoleCards[mySeat];
                allCards[openCardCount++] = secondHoleCards[mySeat];
                int handType = PokerHandEvaluator.evaluate(allCards);
                showHandType(true, handType);
                updated = true;
            }
        }

        if (!updated) {
            showHandType(false, 0);
        }
    }

    /**
     * handType counts from 1, which is why the name is looked up at handType - 1; callers pass 0
     * only with visible false.
     */
    void showHandType(boolean visible, int handType) {
        if (visible) {
            String handTypeName = activity.getResources().getString(AppHelper.WIN_TYPE_NAMES[handType - 1]);
            controlLayer.setPokerTypeText(handTypeName);
            Log.d(TAG, "Cards Type: " + handTypeName);
        } else {
            controlLayer.hidePokerType();
        }
    }

    boolean isPlayerInHand(int seat) {
        return seatViews[seat].getStatus().isInGame();
    }

    /**
     * Reveals the hand using the result's hole cards, then schedules the chip and panel
     * animations. The user's seat enables its show-down choice with the first card type. Other
     * seats still in the hand with both cards known show face up. The remaining seats show down
     * only if either card value is above 0.
     */
    public void showWinResult() {
        firstHoleCards = winData.firstCards;
        secondHoleCards = winData.secondCards;

        if (mySeat != -1 && winData.results[mySeat] == 0) {
            AppHelper.handResultFlag = true;
        }

        // The number of winner entries; it bounds the loops in scheduleResult and
        // AntesTakeBackTask.
        winCount = winData.winnerSeats.length;
        Log.d(TAG, "winCount=" + winCount);
        controlLayer.resetActionController();

        for (int i = 0; i < playerCount; i++) {
            seatViews[i].clearActionState();

            if (i == mySeat) {
                seatViews[i].enableShowDown(false, winData.cardTypes[0]);
                Log.d(TAG, "dealWin = enableShowDown");
            } else if (!isPlayerInHand(i) || firstHoleCards[i] == -1 || secondHoleCards[i] == -1) {
                if (firstHoleCards[i] > 0 || secondHoleCards[i] > 0) {
                    seatViews[i].showDown(firstHoleCards[i], secondHoleCards[i]);
                    Log.d(TAG, "dealWin = showDown");
                }
            } else {
                seatViews[i].showPoker(firstHoleCards[i], secondHoleCards[i]);
                Log.d(TAG, "dealWin = showPoker");
            }
        }

        playerLayer.refreshShowdown();
        scheduleResult();
    }

    /**
     * Takes chips that are handed back out of both the kept pot total and the table's pot display.
     */
    public void adjustChipsInDesk(int seat, int chips) {
        chipsInDesk -= chips;
        sngTableLayer.addPot(-chips);
    }

    /**
     * Clears the table for the next hand. Pending result steps and the run-out reveal are dropped,
     * the board and pot empty, and each seat gets its stack from the last result and is cleared. A
     * finishing activity is left untouched.
     */
    void resetTable(boolean notify) {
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
        // COUNT_DOWN is the between-hands state that onPlayerLeave, onPlayerSitDown and
        // onSeatStatusChange test.
        roomState = RoomState.COUNT_DOWN;
        setChipsInDesk(0);
        sngTableLayer.reset();
        sngTableLayer.setPot(0);
        maxBet = 0;

        for (int i = 0; i < playerCount; i++) {
            resetSeat(i);
            // The last hand's chips and win panel go.
            playerLayer.clearChipAnimation(i);
        }

        if (mySeat > -1 && mySeat < playerCount) {
            if (notify) {
                int chips = Math.max(players.get(mySeat).chips, winData.myChips);
                Log.d(TAG, "add chips----myChips=" + myChips + "----roomChips=" + chips + "----bigBlindAnte===" + bigBlindAnte);
            }
        } else {
            markWaitingSeats();
        }

        updateCardType();
    }

    void gotoStore() {
        // inRoom false makes the next resume enter the room again, and returnedFromStore makes
        // onEnterRoom rebuild the seatViews.
        goStoreFlag = false;
        inRoom = false;
        returnedFromStore = true;
        Intent intent = new Intent(activity, StoreActivity.class);
        activity.startActivityForResult(intent, REQUEST_STORE);
    }

    void setSeatChips(int seat, int chips) {
        // Seats out of range are ignored. The own seat is mirrored into mySeatChips.
        if (seat >= 0 && seat < playerCount) {
            players.get(seat).chips = chips;
            if (seat == mySeat) {
                mySeatChips = chips;
            }
            seatViews[seat].setChips(chips);
        }
    }

    /**
     * Sets the seat's stack from the last result only if the same user still sits there, so a
     * newcomer keeps the stack from sit-down. The user's own seat takes winData.myChips.
     */
    void resetSeat(int seat) {
        // An out-of-range seat, a missing players list or a result without per-seat user ids
        // leaves the seat as it is.
        if (seat >= seatViews.length || players == null || winData.seatUserIds == null || seat >= winData.seatUserIds.length) {
            Log.e(TAG, "Error reset seat id:" + seat);
            return;
        }

        PokerPlayerData info = seatViews[seat];
        if (info.isSeated() && winData.seatUserIds[seat] == players.get(seat).playerId) {
            if (seat == mySeat) {
                setSeatChips(seat, winData.myChips);
            } else {
                setSeatChips(seat, winData.seatChips[seat]);
            }
        }

        info.setDealer(false);
        // Seated seats get ready for the next hand, with the spectator flag passed along; empty
        // seats have their cards cleared with -1.
        if (info.isSeated()) {
            info.prepareNextHand(mySeat == -1);
        } else {
            info.showPoker(-1, -1);
        }

        playerLayer.clearSeat(seat);
    }

    /**
     * A zero total updates the kept value but leaves the display alone; callers that empty the pot
     * also call setPot(0).
     */
    void setChipsInDesk(int chips) {
        Log.d(TAG, "setChipsTotalInDesk:" + chips);
        chipsInDesk = chips;
        if (chips != 0) {
            sngTableLayer.setPot(chipsInDesk);
        }
    }

    /**
     * Asks the server to leave. The exit dialog shows until the type 3 seat status arrives or the
     * fallback timer fires.
     */
    public void leaveTable() {
        if (sngTableLayer != null) {
            sngTableLayer.cancelRaiseTimer();
        }
        if (exitRoomDialog != null) {
            exitRoomDialog.show();
        }
        tableRequester.sendLeaveRequest(mySeat);
        // A previous leave timer is cancelled, so only one fallback is pending.
        if (leaveTimer != null) {
            leaveTimer.cancel();
        }
        leaveTimer = new Timer();
        // If no leave confirmation arrives within 10 s, PingTimerTask sends the leave message (100). The type 3 seat
        // status cancels it.
        leaveTimer.schedule(new MessageTimerTask(this), 10000L);
    }

    public void onShowdown(int winIndex, int seat, int winnerSeat) {
        sngTableLayer.highlightCards(winData.winCardIndexes);
    }

    public void requestStandUp() {
        tableRequester.sendSeatRequest(mySeat);
    }

    /**
     * Stops the elapsed timer, voice chat and sound effects, removes location updates, closes the
     * exit dialog and cancels the leave fallback, then unregisters from EventBus.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        stopElapsedTimer();
        releaseVoiceChat();

        if (soundEffects != null) {
            soundEffects.release();
        }
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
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
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * Finishes the table first, then opens the store with index 1. The room id and path are saved
     * as strings in AppHelper's store return parameters under "roomID" and "path".
     */
    public void openStore() {
        exitRoom();
        AppHelper.storeEntryType = 0;
        AppHelper.storeEntryType = 1;
        AppHelper.storeReturnParams = new HashMap<>();
        String id = "" + roomId;
        String path = "" + roomPath;
        AppHelper.storeReturnParams.put("roomID", id);
        AppHelper.storeReturnParams.put("path", path);
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("index", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * Switches between mute and level 7, updating the menu's mute mark, voice playback and the
     * record button. Unmuting restores 7 whatever the level before muting; with a maximum of 15,
     * effects then play at 7/15.
     */
    final void toggleVolumeMute() {
        int[] audioSet = new int[3];
        audioSet[1] = AppHelper.musicVolume;
        audioSet[2] = AppHelper.effectVolume;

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

        soundEffects.setVolume(volumeLevel * volumeStep);
    }

    /**
     * Stops every seat's countdown and the control layer's own. Callers use it before a new
     * countdown and when a turn or the table's players change.
     */
    void clearSeatStates() {
        for (PokerPlayerData seat : seatViews) {
            seat.stopCountdown();
        }

        controlLayer.getCountDownView().stop();
    }

    void showCountdownTimer(int time) {
        updateCountdown(time, 0);
    }

    /**
     * Starts the acting seat's countdown in whole seconds: 15000 ms total and 6000 elapsed give 15
     * and 6. On the user's turn, the countdown anchors at the check button when checking is
     * possible and at the call button otherwise.
     */
    void updateCountdown(int totalTime, int elapsedTime) {
        if (currentActorSeat != -1) {
            if (currentActorSeat == mySeat) {
                if (maxBet <= seatViews[mySeat].getRoundBet() && checkCount < checkLimit) {
                    playerLayer.setAnchorView(controlLayer.getCheckButton());
                } else {
                    playerLayer.setAnchorView(controlLayer.getCallButton());
                }
            }

            seatViews[currentActorSeat].startCountdown(totalTime / 1000, elapsedTime / 1000);
        }
    }

    void showWaitingSeats() {
        for (PokerPlayerData seat : seatViews) {
            // A seated viewer sees empty seatViews as free with no sit hint.
            if (seat.getStatus() == SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                seat.setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_FREE);
                seat.hideSitHint();
            }
        }
    }

    void markWaitingSeats() {
        for (PokerPlayerData seat : seatViews) {
            // A spectator sees empty seatViews as waiting for a player, with the sit hint.
            if (!seat.isSeated()) {
                seat.setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER);
                seat.showSitHint();
            }
        }
    }

    /**
     * The layout listener hides the voice bubble while seats are laid out and shows it again
     * afterwards. Chat runs in a temporary group named by the room id.
     */
    void initVoiceChat() {
        playerCallback = new PlayerLayerCallback();
        if (playerLayer != null) {
            playerLayer.setLayoutListener(playerCallback);
        }

        String channelId = String.valueOf(roomId);
        chatController = ImChatManager.getInstance().newTempGroupChat(channelId, new ChatMessageListener());
    }

    /**
     * chatMessages becomes null here, so addChatMessage and playNextVoice ignore any later
     * message.
     */
    void releaseVoiceChat() {
        if (playerLayer != null) {
            playerLayer.setLayoutListener(null);
        }
        playerCallback = null;
        stopRecordVoice(true);
        stopCurrentVoice();

        if (chatMessages != null) {
            chatMessages.clear();
            chatMessages = null;
        }

        if (chatController != null) {
            VoicePlayer.getInstance().stop();
            chatController.close();
            chatController.release();
        }
    }

    /**
     * Finds the seat showing the given chat user id, or null for a null or empty id; playerLayer
     * decides whether any seat matches. A non-numeric id throws NumberFormatException from
     * Integer.valueOf.
     */
    PokerPlayerData getPlayerSeat(String playerId) {
        PokerPlayerData seat ;

        if (playerLayer != null && playerId != null && !playerId.isEmpty()) {
            seat = playerLayer.findSeatById(Integer.valueOf(playerId).intValue());
        } else {
            Log.e("MMTexasPoker", "SngGameLogicController.getPlayerData");
            seat = null;
        }

        return seat;
    }

    /**
     * Cancels any recording first. With the record permission, the path comes from the chat
     * session and true is returned. Without it, the permission is requested, false is returned,
     * and onRequestPermissionsHandled reports a refusal.
     */
    boolean startRecordVoice() {
        stopRecordVoice(true);

        if (VoiceRecorder.hasPermission(activity.getApplicationContext())) {
            recordPath = chatController.getAvatarPath();
            return true;
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_PERMISSION);
            return false;
        }
    }

    /**
     * Acts only while a record path exists. VoiceSendTask runs 500 ms later on a Handler bound to
     * the calling thread's looper, carrying the cancel choice.
     */
    void stopRecordVoice(boolean cancel) {
        if (recordPath != null && !recordPath.isEmpty()) {
            if (cancel) {
                Log.d("MMTexasPoker", "SngGameLogicController.stopRecordVoiceInternal cancel");
            }

            new Handler().postDelayed(new VoiceSendTask(this, cancel), 500L);
        }
    }

    int getUnreadCount() {
        return chatController == null ? 0 : chatController.getUnreadCount();
    }

    /**
     * Voice messages queue only while the table is resumed and the queue exists; onPause clears
     * the queue.
     */
    void addChatMessage(IMMessage msg) {
        if (msg != null && chatMessages != null && isResumed) {
            chatMessages.add(msg);
        }
    }

    /**
     * Plays the oldest queued voice message unless one is already playing. Without the storage
     * permission, the message is parked in currentMessage for resumePendingVoice.
     */
    final void playNextVoice() {
        if (currentVoice != null || chatMessages == null || chatMessages.isEmpty()) {
            return;
        }

        VoiceMessage nextVoice = null;
        for (IMMessage msg : chatMessages) {
            if (msg instanceof VoiceMessage) {
                nextVoice = (VoiceMessage) msg;
                // Removing from the list inside the for-each loop is followed at once by break, so
                // the iterator is never advanced after the change.
                chatMessages.remove(msg);
                break;
            }
        }

        if (nextVoice != null) {
            if (!StoragePermissionHandler.requestStoragePermission(activity)) {
                currentMessage = nextVoice;
                return;
            }

            VoicePlayer.getInstance().play(activity, String.valueOf(roomId), nextVoice, voicePlayListener);
        }
    }

    final void resumePendingVoice() {
        if (currentMessage != null) {
            VoicePlayer.getInstance().play(activity, String.valueOf(roomId), currentMessage, voicePlayListener);
            currentMessage = null;
        }
    }

    final void stopCurrentVoice() {
        if (currentVoice != null) {
            VoicePlayer.getInstance().stop();
            hideVoiceBubble();
            currentVoice = null;
        }
    }

    /**
     * The speaker's seat shows a playing mark. A speaker with no seat is named on the control
     * layer, by name or else by id, with the length in whole seconds: 4500 ms gives 4'.
     */
    public void showMessageBubble() {
        if (currentVoice != null) {
            String addresserId = currentVoice.getAddresserID();
            PokerPlayerData seat = getPlayerSeat(addresserId);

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

    /**
     * Hides the bubble only when the given player id equals the chat session's own user id and a
     * voice is current.
     */
    public void stopVoiceFor(int playerId) {
        if (currentVoice != null && Integer.parseInt(ImChatManager.getInstance().getUserId()) == playerId) {
            hideVoiceBubble();
        }
    }

    /**
     * Schedules the result animations for each winner entry and then the next hand. winnerCount
     * counts only the pot wins.
     */
    public void scheduleResult() {
        int winnerCount = 0;

        for (int i = 0; i < winCount; i++) {
            // winTypes 0 are pot wins animated by WinChipsTask; 1 are chips handed back, done by
            // AntesTakeBackTask. The zero delay makes them run after this message, not inside it.
            if (winData.winTypes[i] == 0) {
                handler.postDelayed(new WinChipsTask(i, winData), 0);
                winnerCount++;
            } else if (winData.winTypes[i] == 1) {
            }
        }

        handler.postDelayed(new AntesTakeBackTask(winData), 0);

        // The next hand follows after 3 s by default. A single pot winner with card type 1 to 6
        // also gets the five winning cards highlighted at 3 s, and the next hand then waits 6 s.
        int delay = 3000;
        if (winnerCount == 1 && winData.cardTypes[0] <= 6 && winData.cardTypes[0] > 0) {
            // public cards occupy slots 0-4, the winner's hand cards slots 5 and 6
            int[] openCards = new int[7];
            sngTableLayer.copyCards(openCards);
            openCards[5] = winData.firstCards[winData.winnerSeats[0]];
            openCards[6] = winData.secondCards[winData.winnerSeats[0]];

            int[] hand = new int[5];
            if (winData.winCardIndexes.length != hand.length) {
                Log.e(TAG, "Error win length " + winData.winCardIndexes.length);
            } else {
                // The win indexes select from openCards: indexes 0, 1, 2, 5 and 6 take three board
                // cards and both of the winner's hole cards. Any other length is only logged, and
                // no card panel is shown.
                for (int i = 0; i < winData.winCardIndexes.length; i++) {
                    hand[i] = openCards[winData.winCardIndexes[i]];
                }
                byte[] order = Arrays.copyOf(winData.winCardIndexes, winData.winCardIndexes.length);
                sngTableLayer.getCardCount();
                winPanelTask = new WinCardsTask(hand, order);
                handler.postDelayed(winPanelTask, 3000);
            }
            delay = 6000;
        }

        handler.postDelayed(nextHandRunnable, delay);
    }

    /**
     * The SNG room's snapshot (744) has the hold'em snapshot's orders up to 144 (seats, cards, blinds, owner, action
     * time); beyond that: 145 the seconds left of the blind level, 146 the level (from 0), 147 a level's length in
     * seconds, 148 the own chips, 149 the own seat's chips, 150 the players left, 151 the pots, 153 the board,
     * 154 the highest bet, 155 the pot, 157 the seconds left of the acting seat, 158 the seconds since the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterSngRoom(PacketFormats.Packet744 e) {
        // Copies the entry packet's shared fields into a Packet44, so onEnterRoom and
        // applyEnterRoom serve this table. On a failed status only the status is copied, and
        // onEnterRoom reports the failure.
        PacketFormats.Packet44 event = new PacketFormats.Packet44();
        event.status = e.status;
        if (e.status == 0) {
            event.mySeat = e.field61;
            event.gameStatus = e.field62;
            event.dealerSeat = e.field65;
            event.actingSeat = e.field66;
            event.sexes = e.field131;
            event.userIds = e.field132;
            event.chips = e.field133;
            event.bets = e.field134;
            event.nicknames = e.field135;
            event.userStatus = e.field136;
            event.headPicNames = e.field137;
            event.firstCards = e.field138;
            event.secondCards = e.field139;
            event.smallBlind = e.field140;
            event.bigBlind = e.field141;
            event.ante = e.field142;
            event.ownerId = e.field143;
            event.operationTime = e.field144;
            event.myChips = e.field148;
            event.mySeatChips = e.field149;
            // A snapshot without a board becomes an empty array, so applyEnterRoom's board loop
            // adds no cards.
            event.publicCards = e.field153 == null ? new byte[0] : e.field153;
            event.maxBet = e.field154;
            event.potChips = e.field155;
            event.elapsedTime = e.field157;
            // The values only this table has go straight to fields. onRoundStart counts blindLevel
            // up and restarts the level timer with levelSeconds.
            blindLevel = e.field146;
            levelSeconds = e.field147;
            playersLeft = e.field150;
            voiceCountdown = e.field158;
        }
        onEnterRoom(event);
        if (e.status == 0) {
            sngTableLayer.setBlinds(smallBlindAnte, bigBlindAnte);
            // A running match (game status 0 between hands, 1 in a hand) shows its level's time left; a table that
            // waits for its players (-2) starts its clocks with the first hand.
            if (e.field62 >= 0) {
                sngTableLayer.startRaiseTimer(e.field145);
                startElapsedTimer();
            }
            // A successful entry also asks for the standings, which onStandings turns into the
            // ranking and blind panes.
            PokerRequests.getSngRankingSituation(roomId);
        }
    }

    /**
     * Status 0 rebuilds the table. Status 2 and 3 have their own toast text, any other failure the
     * generic one, and the activity then closes.
     */
    void onEnterRoom(PacketFormats.Packet44 event) {
        Log.d(TAG, "REQ_Enter_Room");
        enterRoomDialog.dismiss();
        reconnectDialog.dismiss();
        if (event.status == 0) {
            // After a reconnect the seatViews are rebuilt. A seated player skips the seat animation so
            // the table does not replay the sit-down.
            if (reconnecting) {
                reconnecting = false;
                playerLayer.resetData();
                if (mySeat != -1) {
                    Log.d(TAG, "REQ_Enter_Room, no SeatAnimation");
                    playerLayer.setSkipAnimation(true);
                }

                Log.d(TAG, "REQ_Enter_Room, reconnecting, resetData");
            }

            if (returnedFromStore) {
                returnedFromStore = false;
                Log.d(TAG, "REQ_Enter_Room, gotoShop, resetData");
                playerLayer.resetData();
            }

            // initTableLayers must come before bindListeners, which attaches callbacks to the
            // seatViews array it fills.
            initTableLayers();
            bindListeners();
            applyEnterRoom(event);
            TcpSendThread.getInstance().flushCash();
            // From now on a resume only checks the game-server connection instead of entering the
            // room again.
            inRoom = true;
            if (controlLayer != null) {
                // Spectators get no emoji button: 8 is View.GONE and 0 is View.VISIBLE.
                if (mySeat == -1) {
                    controlLayer.setEmojiButtonVisibility(8);
                } else {
                    controlLayer.setEmojiButtonVisibility(0);
                }
            }
        } else {
            int msgStringId = R.string.enter_room_fail;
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

    /**
     * Handles message 32 posted on EventBus. It dismisses the entry dialog and, on arg1 0,
     * refreshes the user's avatar and chips from user info; the chips must be stored as decimal
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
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

    /**
     * An unreachable network or a failed connect clears reconnecting and retries in 5 s through
     * MSG_RECONNECT_ROOM. A send failure with code 2 and a detail of 3 or more, a read failure or
     * a dropped socket each start a reconnect, unless one is already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkError(NetworkCodes.NetworkStatus status) {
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
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(MSG_RECONNECT_ROOM, 0, 0), 5000L);
        }
    }

    /**
     * Status 1 closes the game-server connection off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomClosed(PacketFormats.TokenInvalidEvent event) {
        if (event.status == 1) {
            ThreadUtil.executeCached(new CloseGameServerTask());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInSwitchChanged(PacketFormats.TakeInSwitchEvent event) {
        if (event.status == 0) {
            takeInSwitchOn = event.switchState == 1;
            if (isRoomOwner) {
                menuLayer.setManagerVisible(takeInSwitchOn);
            }

            Toast toast = Toast.makeText(activity, event.switchState == 1
                    ? R.string.room_take_in_switch_on : R.string.room_take_in_switch_off, 1);
            // The owner sees the toast at the top (48 is Gravity.TOP), everyone else centred (17);
            // duration 1 is Toast.LENGTH_LONG.
            toast.setGravity(isRoomOwner ? 48 : 17, 0, 0);
            toast.show();
        }
    }

    /**
     * Only the user's own seat takes the card option, and only while it is inside the table.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerChipsUpdate(PacketFormats.PlayerChipsEvent event) {
        if (event.status == 0 && mySeat >= 0 && mySeat < playerCount) {
            seatViews[mySeat].setCardOption(event.cardOption);
        }
    }

    /**
     * Status 0 means the action was accepted and the buttons hide. A failure is only logged, and
     * the buttons stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionResult(PacketFormats.ActionResultEvent event) {
        TcpSendThread.getInstance().resendCash();
        if (event.status == 0) {
            controlLayer.showActionLayer(false);
        } else {
            Log.e(TAG, "Send Action Failed!");
        }
    }

    /**
     * Clears the leaver's voice, and for the user also the voice dialog and emoji button. If the
     * leaver was seated, the seat stands up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerLeave(PacketFormats.PlayerLeaveEvent event) {
        byte seatId = event.seat;
        int playerId = event.userId;
        if (AppHelper.getLastStatus() == playerId) {
            if (controlLayer != null) {
                controlLayer.dismissVoiceDialog();
                controlLayer.setEmojiButtonVisibility(8);
            }

            stopRecordVoice(true);
        }

        stopVoiceFor(playerId);
        if (seatViews[seatId].isSeated()) {
            seatViews[seatId].standUp();
            seatViews[seatId].setActive(false);
            // Between hands, a table left with one seated player loses its dealer mark and all
            // countdowns.
            if (roomState == RoomState.COUNT_DOWN) {
                int count = 0;
                for (int i = 0; i < playerCount; i++) {
                    if (seatViews[i].isSeated()) {
                        count++;
                    }
                }

                if (count == 1) {
                    if (mySeat != -1) {
                        onSeatStateChanged(true);
                    }

                    clearSeatStates();
                    dealerSeat = -1;

                    for (int i = 0; i < playerCount; i++) {
                        seatViews[i].setDealer(false);
                    }
                }
            } else if (roomState == RoomState.PLAYING) {
                // In a hand, count is the number of seats still in it. With only one left, the
                // round is treated as closed, and a waiting deal is shown or the bets are swept.
                int count = 0;
                for (int i = 0; i < playerCount; i++) {
                    if (isPlayerInHand(i)) {
                        count++;
                    }
                }

                // If the leaver was the acting seat, countdowns stop at once. Bets are swept here
                // only with a full board, since otherwise the coming deal does it.
                if (seatId == currentActorSeat) {
                    clearSeatStates();
                    if (count == 1) {
                        betsCollectable = true;
                        if (sngTableLayer.getCardCount() == 5) {
                            resetSeatAnimations();
                        }
                    }
                } else if (count == 1) {
                    clearSeatStates();
                    betsCollectable = true;
                    if (dealReceived || sngTableLayer.getCardCount() == 5) {
                        dealReceived = false;
                        betsCollectable = false;
                        sendDealMessages(pendingDeal);
                        pendingDeal = null;
                    }
                }

                // One player left: nobody acts any more, so the turn is cleared and the buttons
                // hide.
                if (count == 1) {
                    setActingSeat(-1);
                    refreshTurn();
                    controlLayer.showActionLayer(false);
                }
            }

            // If the leaver was this user, the client becomes a spectator and empty seatViews show the
            // sit hint.
            if (mySeat == seatId) {
                mySeat = -1;
                onSeatStateChanged(false);
                markWaitingSeats();
            }

            if (mySeat == -1) {
                seatViews[seatId].showSitHint();
            }
        }

        showMessageBubble();
    }

    /**
     * Resets the seat's player entry and sits the newcomer down with the default avatar until the
     * real one loads. If the seat was the one the user's open take-in dialog was for, the dialog
     * is cancelled with a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSitDown(PacketFormats.PlayerSitDownEvent event) {
        SeatInfo.PlayerStatus seatStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        players.set(event.seat, new PlayerInfo());
        // Before the match or between hands, the newcomer plays the next hand (status 1). During a
        // hand the newcomer waits, with status 8 and an inactive seat.
        if (roomState == RoomState.COUNT_DOWN | roomState == RoomState.BEFORE_READY) {
            seatStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING;
            players.get(event.seat).status = 1;
        } else if (roomState == RoomState.PLAYING) {
            players.get(event.seat).status = 8;
            seatViews[event.seat].setActive(false);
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

        seatViews[event.seat].sitDown(event.userId, event.sex, event.nickname, players.get(event.seat).avatar, event.chips, 0, seatStatus);
        stopVoiceFor(event.userId);
        showMessageBubble();
        if (event.seat == pendingTakeInSeat && takeInDialog != null && takeInDialog.normalDialog != null
                && takeInDialog.normalDialog.isShowing()) {
            takeInDialog.normalDialog.cancel();
            Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
            if (mySeat == -1) {
                markWaitingSeats();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoundStart(PacketFormats.Packet56 event) {
        if (mySeat != -1) {
            MainActivity.inGameFlag = 1;
        }

        roomState = RoomState.PLAYING;
        // The blinds rise by level, before this hand's blinds are posted: a new level restarts the table's level timer
        // and is told on the table.
        if (event.smallBlind != smallBlindAnte || event.bigBlind != bigBlindAnte) {
            smallBlindAnte = event.smallBlind;
            bigBlindAnte = event.bigBlind;
            // A level change is seen only as a change of blinds, so blindLevel grows by one per
            // change seen: 10/20 to 15/30 moves level 0 to 1.
            blindLevel++;
            sngTableLayer.setBlinds(smallBlindAnte, bigBlindAnte);
            sngTableLayer.cancelRaiseTimer();
            sngTableLayer.startRaiseTimer(levelSeconds);
            sngTableLayer.showNotify(true, 2, smallBlindAnte + "/" + bigBlindAnte);
        }
        // The first hand starts the clocks of a table that waited for its players.
        sngTableLayer.startRaiseTimer(levelSeconds);
        startElapsedTimer();
        // The deal handshake and the betting round start empty at each hand.
        dealReceived = false;
        pendingDeal = null;
        betsCollectable = false;
        maxBet = 0;
        openRaising();
        chipsInDesk = 0;

        // Seated seats play this hand. Empty seats wait for a player when the user is a spectator
        // and are free otherwise.
        for (int i = 0; i < playerCount; i++) {
            seatViews[i].setBetDisplay(0);
            if (seatViews[i].isSeated()) {
                seatViews[i].setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING);
                seatViews[i].setActive(true);
            } else {
                seatViews[i].setStatus(mySeat == -1 ? SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER : SeatInfo.PlayerStatus.PLAYER_STATUS_FREE);
                seatViews[i].setActive(false);
            }
        }

        onSeatStateChanged(mySeat != -1);
        // startRound runs after the seat statuses are set, since it reads isSeated for the blinds.
        startRound(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerAction(PacketFormats.PlayerActionEvent event) {
        // The next seat is stored first, so applyAction and applySeatBet can tell from currentActorSeat ==
        // -1 whether this action ended the betting round.
        setActingSeat(event.nextSeat);
        // A seat that is no longer seated only takes part in the round-close handshake; there is
        // no bet or label to show for it.
        if (!seatViews[event.seat].isSeated()) {
            if (currentActorSeat == -1) {
                betsCollectable = true;
                if (dealReceived || sngTableLayer.getCardCount() == 5) {
                    dealReceived = false;
                    betsCollectable = false;
                    sendDealMessages(pendingDeal);
                    pendingDeal = null;
                }
            }
        } else {
            applyAction(event.action, event.seat, event.chips, currentActorSeat);
        }
        // Each action restarts the countdown at the full action time for the next seat, and the
        // turn is set up again.
        clearSeatStates();
        showCountdownTimer(operationTimeMs);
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
        // seats, firstCards and secondCards are parallel arrays: entry i shows seat seats[i].
        for (int i = 0; i < event.seats.length; i++) {
            seatViews[event.seats[i]].showPoker(event.firstCards[i], event.secondCards[i]);
            Log.d(TAG, "PlayerCardsData = showPoker");
        }

        playerLayer.refreshShowdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameWin(PacketFormats.WinResultEvent event) {
        // winData must be stored first; showWinResult and scheduleResult read the field.
        winData = event;
        clearSeatStates();
        setActingSeat(-1);
        refreshTurn();
        // WIN stands between the result and the next hand's reset, which puts the table back into
        // COUNT_DOWN.
        roomState = RoomState.WIN;
        mySeatChips = event.myChips;
        // After an all-in the result waits for the last board card of the run-out.
        boardReveal.runAfterBoard(handler, showResultTask);
    }

    /** A run-out's board cards as they are revealed; the result and the end screen wait for the last. */
    final BoardReveal boardReveal = new BoardReveal();
    /**
     * A single instance, so that resetTable can remove it from the handler.
     */
    final Runnable showResultTask = new ShowResultTask();

    /**
     * Status 0 sets the seat's stack, and the user's chips when it is the user. Status 3 also sets
     * the user's seat chips. Status 2 changes nothing. Other failures drop the pending take-in. 3
     * and 4 show the failure toast and 5 its own message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyInResult(PacketFormats.BuyInResultEvent event) {
        if (event.status == 0) {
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
            if (event.status == 3) {
                mySeatChips = event.seatChips;
                if (pendingTakeInSeat != -1) {
                    takeInSeatPending(pendingTakeInSeat);
                    pendingTakeInSeat = -1;
                }
            } else {
                pendingTakeInSeat = -1;
                if (mySeat == -1) {
                    markWaitingSeats();
                }
            }
        }

        // Status 3 both sets the seat chips above and reports a failure here.
        if (event.status == 3 || event.status == 4) {
            Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
        } else if (event.status == 5) {
            Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Answers the user's seat requests: type 1 is the user's sit-down, type 2 the user's stand-up
     * and type 3 the leave confirmation. Status 1 with type 1 is a refused seat, and status 7
     * shows the location-limit toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeatStatusChange(PacketFormats.SeatStatusEvent event) {
        if (event.status == 0) {
            if (event.type == 1) {
                hideVoiceBubble();
                if (controlLayer != null) {
                    controlLayer.setEmojiButtonVisibility(0);
                }

                mySeat = event.seat;
                checkCount = 0;
                onSeatStateChanged(true);
                SeatInfo.PlayerStatus seatUserStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                // Sitting down before the match runs or between hands plays at once; during a hand
                // the user waits for the next one.
                if (roomState == RoomState.BEFORE_READY || roomState == RoomState.COUNT_DOWN || roomState == RoomState.READY) {
                    seatUserStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING;
                }

                Bitmap avatar = HeadImgLoader.getDefaultAvatarBitmap(activity, AppHelper.getUserInfo().get("sex").toString());
                seatViews[mySeat].sitDown(AppHelper.getLastStatus(), Byte.parseByte(AppHelper.getUserInfo().get("sex").toString()),
                        AppHelper.getUserInfo().get("nick").toString(), avatar, event.seatChips, 0, seatUserStatus);
                loadAvatar(event.seat, AppHelper.getLastStatus(), AppHelper.getUserInfo().get("head_pic_name").toString());
                seatViews[mySeat].markAsSelf();
                showWaitingSeats();
                setMyChips(event.myChips);
                players.get(mySeat).nickname = AppHelper.getUserInfo().get("nick").toString();
                players.get(mySeat).headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
                setSeatChips(mySeat, event.seatChips);
                players.get(mySeat).playerId = AppHelper.getLastStatus();
                players.get(mySeat).avatar = avatar;
                // Only the two pre-match states give status 1 in players; between hands and during
                // a hand the entry gets 8.
                if (roomState != RoomState.READY && roomState != RoomState.BEFORE_READY) {
                    players.get(mySeat).status = 8;
                } else {
                    players.get(mySeat).status = 1;
                }

                players.get(mySeat).ante = 0;
                Log.d(TAG, "roomState=" + roomState);
                onSeatStateChanged(true);
                seatViews[mySeat].setCardOption(0);
            } else if (event.type == 2) {
                // Standing up hides the voice dialog and emoji button, cancels recording and the
                // pending action, and frees the seat. A running countdown for the user's turn
                // stops too.
                if (controlLayer != null) {
                    controlLayer.dismissVoiceDialog();
                    controlLayer.setEmojiButtonVisibility(8);
                    controlLayer.resetActionController();
                }

                showHandType(false, 0);
                stopRecordVoice(true);
                stopVoiceFor(AppHelper.getLastStatus());
                if (mySeat != -1) {
                    seatViews[mySeat].setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_FREE);
                    seatViews[mySeat].setActive(false);
                    seatViews[mySeat].standUp();
                    if (currentActorSeat == mySeat) {
                        playerLayer.stopCountDown();
                    }
                }

                mySeat = -1;
                setMyChips(event.myChips);
                markWaitingSeats();
                refreshTurn();
                // If only one seated player remains between hands or during a hand, the dealer
                // mark and countdowns are cleared.
                if (roomState == RoomState.COUNT_DOWN || roomState == RoomState.PLAYING) {
                    int count = 0;
                    for (int i = 0; i < playerCount; i++) {
                        if (seatViews[i].isSeated()) {
                            count++;
                        }
                    }

                    if (count == 1) {
                        dealerSeat = -1;
                        for (int i = 0; i < playerCount; i++) {
                            seatViews[i].setDealer(false);
                        }

                        clearSeatStates();
                    }
                }

                onSeatStateChanged(false);
                showMessageBubble();
                // A stand-up that was asked for on the way to the store continues there.
                if (goStoreFlag) {
                    gotoStore();
                }
            } else if (event.type == 3) {
                // The leave was confirmed, so the fallback timer and exit dialog go before the
                // connection closes and the activity finishes.
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }

                if (exitRoomDialog != null && exitRoomDialog.isShowing()) {
                    exitRoomDialog.dismiss();
                }

                setMyChips(event.myChips);
                ThreadUtil.executeCached(new CloseGameServerTask());
                exitRoom();
            }
        } else if (event.status == 1) {
            // A refused sit-down leaves a spectator with the sit hints back and a toast.
            if (event.type == 1) {
                if (mySeat == -1) {
                    markWaitingSeats();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            } else if (event.type == 2) {
            }
        } else if (event.status == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a seat-to-seat animation as tagged chat text; ChatMessageListener parses the same tag
     * when a message arrives.
     */
    class EmojiSender implements ControlLayer.InteractionListener {
        @Override
        public void onInteraction(int animationIndex, int fromId, int toId) {
            if (chatController != null) {
                chatController.sendText(ChatMessageParser.AnimationTag.build(animationIndex, fromId, toId));
            }
        }
    }

    /**
     * Answers the control layer's questions from the controller's state (pot, call, raise size,
     * stack, blinds) and carries out its buttons.
     */
    class ControlActions implements ControlLayer.ActionCallback {
        final SngGameLogicController controller = SngGameLogicController.this;
        int callAmount;
        int stackChips;
        /** 1 while raising is open to the user on this betting round (ControlLayer's raise round), else 0. */
        int tapCount = 0;
        long lastTapTime = 0L;
        /**
         * Minimum time between accepted taps, in milliseconds; isTapTooFast compares against the
         * same 500.
         */
        final long tapIntervalMs;

        ControlActions() {
            tapIntervalMs = 500L;
        }

        public void resetTapCount() {
            tapCount = 0;
        }

        @Override
        public int getTotalPot() {
            return sngTableLayer.getPot();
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

        /**
         * True before the flop when the user's bet plus the call equals one big blind: a bet of 0
         * and a call of 100 with a big blind of 100.
         */
        @Override
        public boolean isPreflopBlindCall() {
            return sngTableLayer.getCardCount() == 0 && seatViews[mySeat].getBetChips() + getCallAmount() == bigBlindAnte;
        }

        /**
         * A tap less than 500 ms after the last accepted one is too fast and does not move
         * lastTapTime, so with taps at 0, 300 and 600 ms the second is refused and the third
         * passes.
         */
        boolean isTapTooFast() {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            boolean tooFast;
            if (elapsedRealtime - lastTapTime < 500L) {
                tooFast = true;
            } else {
                lastTapTime = elapsedRealtime;
                tooFast = false;
            }
            return tooFast;
        }

        /**
         * Every sent action resets tapCount, so raising stays closed for the user until another
         * seat's full raise opens it again in applySeatBet.
         */
        @Override
        public void sendAction(int action, int chips) {
            resetTapCount();
            tableRequester.sendTypedAction(action, chips);
            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();
            // A check (3) extends the check streak counted against checkLimit; any other action
            // resets it, and a fold (0) also clears the auto action.
            if (action == 3) {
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
            // The standings panel asks the server (185) itself; onSituation fills it.
            menuLayer.showSituation();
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
            if (chatController != null) {
                chatController.sendText(ChatMessageParser.EmojiTag.build(emojiIndex));
            }
        }

        @Override
        public void onHideHistory() {
        }

        @Override
        public void openMenu() {
            menuLayer.showMenu();
        }

        /**
         * Every action is allowed here, so SngTableGame.performAction sends each button press it
         * receives.
         */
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

        /**
         * Both the re-buy prompt and the request open the take-in dialog for the user's seat.
         */
        @Override
        public void showRebuy() {
            showTakeInDialog(mySeat);
        }

        @Override
        public void requestRebuy() {
            showTakeInDialog(mySeat);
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

    class SeatClickListener implements SeatPanel.OnSeatClickListener {
        @Override
        public void onSeatClick(int seat) {
            // A cash seat is taken with chips: the take-in dialog asks how many.
            showTakeInDialog(seat);
        }
    }

    /**
     * Voice messages are queued and played in turn. Text is parsed for an emoji tag, shown at the
     * sender's seat, or an animation tag, shown at the target's seat.
     */
    class ChatMessageListener implements ChatSession.ChatSessionListener {
        @Override
        public void onMessageWithIds(IMMessage msg, List<String> ids) {
        }

        @Override
        public void onMessageReceived(IMMessage msg) {
            if (msg instanceof VoiceMessage) {
                addChatMessage(msg);
                playNextVoice();
            } else if (msg instanceof ContentMessage) {
                Log.d(TAG, "onNewMessageReceived : msg is text message");
                Object chatMessage = ChatMessageParser.parseSpecial(msg.getCompatibleText());

                if (chatMessage instanceof ChatMessageParser.EmojiTag) {
                    int emojiIndex = ((ChatMessageParser.EmojiTag) chatMessage).emojiId;

                    if (emojiIndex >= 0) {
                        // The sender's id is parsed as a number for the interaction; a non-numeric
                        // id throws NumberFormatException.
                        int playerId = Integer.valueOf(msg.getAddresserID());
                        PokerPlayerData seat = getPlayerSeat(msg.getAddresserID());
                        if (seat != null) {
                            seat.playInteraction(msg.getMessageID(), playerId, playerId, emojiIndex, 0);
                        }
                    } else {
                        Log.d(TAG, "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (chatMessage instanceof ChatMessageParser.AnimationTag) {
                    // An animation tag carries three ints: the animation, the sender's id and the
                    // target's id. Any other length is only logged.
                    int[] animationIndex = ((ChatMessageParser.AnimationTag) chatMessage).frameIds;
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

    /**
     * The voice bubble hides while seats are laid out and shows again after layout, so it follows
     * the speaker's seat.
     */
    class PlayerLayerCallback implements PlayerLayer.LayoutListener {
        @Override
        public void onLayoutStart() {
            hideVoiceBubble();
        }

        @Override
        public void onLayoutEnd() {
            showMessageBubble();
        }
    }

    /**
     * Created in onCreate, so it binds to the main thread's looper and every message and posted
     * task runs there.
     */
    class GameHandler extends Handler {

        GameHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_RECONNECT_ROOM:
                    reloadRoom();
                    break;

                case MSG_SNG_REMIND:
                    showSngRemind(msg.arg1, (String) msg.obj, msg.arg2);
                    break;

                // The leave fallback: with no confirmation in time, the exit dialog closes, the
                // chips go into user info, the network is released off the main thread and the
                // activity finishes.
                case MSG_LEAVE_ROOM: {
                    if (exitRoomDialog != null && exitRoomDialog.isShowing()) {
                        exitRoomDialog.dismiss();
                    }
                    AppHelper.getUserInfo().put("chips", myChips);
                    ThreadUtil.executeCached(new LeaveRoomReleaseNetTask(this));
                    exitRoom();
                    break;
                }
                case MSG_AVATAR_LOADED:
                    // arg1 == -1 means the avatar belongs to the menu rather than a seat
                    if (msg.arg1 == -1) {
                        menuLayer.setSituationImage(msg.arg2, (Bitmap) msg.obj);
                        break;
                    }

                    // An avatar is applied only if the same user still sits there, so a late load
                    // for someone who left is dropped.
                    if (seatViews[msg.arg1].isSeated() && players.get(msg.arg1).playerId == msg.arg2) {
                        players.get(msg.arg1).avatar = (Bitmap) msg.obj;
                        seatViews[msg.arg1].setAvatar((Bitmap) msg.obj);
                    }
                    break;

                default:
                    // The hand's steps: deal, turns, board, dealt (GameMessageHandler).
                    gameMessages.onMessage(msg);
                    break;
            }
        }
    }

    /**
     * Room phases with the server's game status codes as values.
     */
    enum RoomState {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);

        int value;

        RoomState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Returns chips that go back to their owners (win type 1) from the pot to the seats, for the
     * result it was built with.
     */
    public class AntesTakeBackTask implements Runnable {
        PacketFormats.WinResultEvent result;

        public AntesTakeBackTask(PacketFormats.WinResultEvent result) {
            this.result = result;
        }

        @Override
        public void run() {
            Log.d(TAG, "Start process antes take back.");
            boolean playSound = true;
            // The loop runs to winCount, so it reads entries from winCount's result; a null result
            // does nothing.
            for (int i = 0; i < winCount && result != null; i++) {
                // Only chips handed back are handled here; the move sound plays once however many
                // seatViews get chips.
                if (result.winTypes[i] == 1) {
                    byte seat = result.winnerSeats[i];
                    int userId = players.get(seat).playerId;

                    // Chips are handed back only if the seat still holds the user the result
                    // names.
                    if (seatViews[seat].isSeated() && result.winnerIds[i] == userId) {
                        adjustChipsInDesk(seat, result.winChips[i]);
                        seatViews[seat].showWinResult(false, result.winChips[i], result.netChips[i], 0, -2, -2, 0, 0);

                        if (playSound) {
                            soundEffects.play(SoundPlayer.SoundEffect.ChipMove);
                            playSound = false;
                        }
                        Log.d(TAG, String.format("User:%d take back %d antes", result.winnerIds[i], result.winChips[i]));
                    }
                }
            }
        }
    }

    /**
     * Shows one winner's chips, the hand type and which of the winner's hole cards made the hand.
     */
    class WinChipsTask implements Runnable {
        final SngGameLogicController controller = SngGameLogicController.this;
        int winIndex;
        PacketFormats.WinResultEvent result;

        public WinChipsTask(int winIndex, PacketFormats.WinResultEvent result) {
            this.winIndex = winIndex;
            this.result = result;
        }

        @Override
        public void run() {
            byte seat = result.winnerSeats[winIndex];
            // For the user's own seat a sound plays and the user check is skipped. Another seat is
            // skipped if its user changed since the result.
            if (seat == mySeat) {
                soundEffects.play(SoundPlayer.SoundEffect.Oh);
            } else if (result.winnerIds[winIndex] != seatViews[seat].getUserId()) {
                return;
            }

            onShowdown(winIndex, result.winnerSeats[winIndex], seat);

            // indexes 5 and 6 refer to the winner's own hand cards
            byte[] winCards = result.winCardIndexes;
            int unusedCount = 0;
            int secondCardUsed = 0;
            int firstCardUsed = 0;
            // Index 5 or 6 among the winning cards marks the first or second hole card as used
            // (1). If every index is -1, no hand was shown, and both get 2.
            for (byte index : winCards) {
                if (index == 5) {
                    firstCardUsed = 1;
                } else if (index == 6) {
                    secondCardUsed = 1;
                } else if (index == -1) {
                    unusedCount++;
                }
            }

            if (unusedCount == result.winCardIndexes.length) {
                secondCardUsed = 2;
                firstCardUsed = 2;
            }

            seatViews[seat].showWinResult(true, result.winChips[winIndex], result.netChips[winIndex], result.cardTypes[winIndex],
                    firstHoleCards[seat], secondHoleCards[seat], firstCardUsed, secondCardUsed);
            Log.d(TAG, String.format("Seat:%d win %d(%d) antes with type:%d", seat, result.winChips[winIndex],
                    result.netChips[winIndex], result.cardTypes[winIndex]));

            // The chip move sound plays once, for the first winner entry.
            if (winIndex == 0) {
                soundEffects.play(SoundPlayer.SoundEffect.ChipMove);
            }
        }
    }

    /**
     * Posts the loaded bitmap to the handler as MSG_AVATAR_LOADED with the seat and user id, so
     * the main thread can check the seat still holds that user.
     */
    class AvatarLoadCallback extends HeadImgLoader.HeadImgCallback {
        int seat;
        int playerId;

        public AvatarLoadCallback(int seat, int playerId) {
            this.seat = seat;
            this.playerId = playerId;
        }

        @Override
        public void onHeadLoaded(Bitmap avatar) {
            handler.obtainMessage(MSG_AVATAR_LOADED, seat, playerId, avatar).sendToTarget();
        }
    }

    /** The seat a take-in is asked for: a buy-in between the room's carrySmall and carryBig big blinds. */
    void showTakeInDialog(int seat) {
        if (seat < 0 || seat >= playerCount) {
            return;
        }
        pendingTakeInSeat = seat;
        // Options are multiples of carrySmall up to carryBig: 100 and 500 give 400 / 100 + 1 = 5
        // options, 100 to 500. The inner max avoids dividing by zero, and the outer max keeps at
        // least one option.
        int steps = Math.max(1, (carryBig - carrySmall) / Math.max(1, carrySmall) + 1);
        int[] chips = new int[steps];
        for (int i = 0; i < steps; i++) {
            chips[i] = carrySmall * (i + 1);
        }
        // A new dialog each time, whose buttons both go to TakeInListener for this seat; closing
        // it reaches DialogDismissListener.
        takeInDialog = new CommonDialogs();
        takeInDialog.showAddChipsDialog(activity, myChips, Math.max(1, bigBlindAnte), chips, null);
        TakeInListener listener = new TakeInListener(takeInDialog, seat);
        takeInDialog.yesButton.setOnClickListener(listener);
        takeInDialog.cancelButton.setOnClickListener(listener);
        takeInDialog.normalDialog.setOnDismissListener(new DialogDismissListener(SngGameLogicController.this));
    }

    /** Minutes a player must stay at a timed table (0: none); leaving earlier asks for trust play. */
    int shortestTime;
    /** 1 while the straddle round asks (the menu then leaves at once). */
    int straddleRound;
    /** The trust choice (1 leave, 0 stand up) that task 1 carries out. */
    int leaveFlag;
    CommonDialogs sitDialog;
    CommonDialogs buyInDialog;
    CommonDialogs outRoomDialog;

    /** An unseated player sees the empty seatViews' sit-down buttons. */
    void showSitDownButtons() {
        markWaitingSeats();
    }

    /** The take-in dialog for the own seat (re-buy). */
    void showTakeInDialog() {
        showTakeInDialog(mySeat);
    }

    /** A seated player may take in more chips between hands. */
    boolean canShowBuyIn() {
        return mySeat != -1 && !isPlayerInHand(mySeat);
    }

    void toggleSound() {
        toggleVolumeMute();
    }

    void sendUnseat() {
        if (mySeat != -1) {
            requestStandUp();
        }
    }

    void openStoreFromTable() {
        openStore();
    }

    /** Leaving asks first (playing_out_room while in a hand). */
    void onOutRoomClick() {
        outRoomDialog = new CommonDialogs();
        // PositiveClickListener leaves the table on the yes of takeInDialog.
        takeInDialog = outRoomDialog;
        outRoomDialog.showYesNoInGameDialog(activity, mySeat != -1 && isPlayerInHand(mySeat) ? R.string.playing_out_room
                : R.string.out_room, R.string.yes, R.string.cancel);
        PositiveClickListener listener = new PositiveClickListener(this);
        outRoomDialog.yesButton.setOnClickListener(listener);
        outRoomDialog.cancelButton.setOnClickListener(listener);
    }

    void onTableLeave() {
        leaveTable();
    }

    /** The straddle round is on: the table is left without asking. */
    void onTableDismiss() {
        leaveTable();
    }

    /** The trust dialog of a timed table: leave (choice 1) or stand up (0) and let the table play the seat meanwhile. */
    void showTrustDialog(int idType, int choice, String title, String content) {
        buyInDialog = new CommonDialogs();
        buyInDialog.showTrustGameDialog(activity, idType, title, content);
        TrustDialogClickListener listener = new TrustDialogClickListener(this, choice, 0);
        buyInDialog.yesButton.setOnClickListener(listener);
        buyInDialog.cancelButton.setOnClickListener(listener);
    }

    /** Task 1 carries out the trust choice: leave the room (leaveFlag 1) or stand up; task 0 is the trust-cancel bar. */
    void postUiRefresh(int task) {
        if (task == 1) {
            if (leaveFlag == 1) {
                leaveTable();
            } else {
                requestStandUp();
            }
        } else if (task == 0) {
            applyTrust(mySeat, false);
        }
    }

    /** Stays seated (trust answered no): a take-in keeps the seat playing; nothing to send while it has chips. */
    void sendTakeIn(int choice, boolean keep) {
        if (mySeat != -1 && players.get(mySeat).chips <= 0) {
            showTakeInDialog(mySeat);
        }
    }

    /** Seconds as h:mm:ss. */
    String formatTime(int seconds) {
        // 3725 seconds give 1:02:05. Locale.US keeps the digits ASCII.
        return String.format(java.util.Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Reloads the room (command 44 again on a fresh connection) once the network is back. */
    final void loadRoomInfo() {
        reloadRoom();
    }

    /** The standings (185): players with buy-in and profit (those who left greyed), and the watchers. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSituation(PacketFormats.Packet185 event) {
        menuLayer.updateSituation(activity, event);
    }

    /** The room's game time is up (68): the summary screen shows its totals. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomEnd(PacketFormats.GameEventListener event) {
        isFinished = true;
        if (event.status == 0) {
            AppHelper.setDataManagerA(event);
        }
        Intent intent = new Intent(activity, GameEndActivity.class);
        intent.putExtra("game_type", 0);
        activity.startActivity(intent);
        exitRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInResult(PacketFormats.Packet57 event) {
        // 0: seated (the sit-down event follows); otherwise the take-in was refused.
        if (event.status != 0) {
            pendingTakeInSeat = -1;
            Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
            if (mySeat == -1) {
                markWaitingSeats();
            }
        }
    }

    /**
     * Handles both buttons of the take-in dialog. The dialog closes first. Yes sends the join for
     * the seat with the chosen chips, and cancel drops the pending seat and, for a spectator,
     * shows the sit hints again.
     */
    class TakeInListener implements android.view.View.OnClickListener {
        final CommonDialogs dialog;
        final int seat;

        TakeInListener(CommonDialogs dialog, int seat) {
            this.dialog = dialog;
            this.seat = seat;
        }

        @Override
        public void onClick(android.view.View view) {
            dialog.normalDialog.dismiss();
            if (view.getId() == dialog.yesButton.getId()) {
                // The dialog shows chips in big blinds: the take-in is that many chips.
                tableRequester.sendJoinTable(seat, dialog.getChipsValue(), false, "0", "0");
            } else {
                pendingTakeInSeat = -1;
                if (mySeat == -1) {
                    markWaitingSeats();
                }
            }
        }
    }



    /**
     * Forwards seat clicks to the player layer; the other seat callbacks take no action here.
     */
    class SeatEventsAdapter implements SeatInfo.TableEventListener {
        @Override
        public void onSeatClicked(int seatNo) {
            playerLayer.seatClicked(seatNo);
        }

        @Override
        public void onSeatAction(int actionType) {
        }

        @Override
        public void onChipsChanged(int seatNo, int chips) {
        }

        @Override
        public void onSeatLeave(int seatNo) {
        }
    }

    /**
     * onPrepared makes the message current and shows its bubble; onComplete for the current
     * message stops it and starts the next queued one, so voice messages play one at a time.
     */
    class VoicePlayListener implements VoiceListener {
        @Override
        public void onPrepared(VoiceMessage message) {
            currentVoice = message;
            showMessageBubble();
        }

        @Override
        public void onComplete(VoiceMessage message) {
            if (currentVoice == message) {
                stopCurrentVoice();
                playNextVoice();
            }
        }

        @Override
        public void onError(VoiceMessage message) {
        }

        @Override
        public void onStop(VoiceMessage message) {
        }
    }

    /**
     * Posted by scheduleResult; resetTable(true) clears the table and seats from the stored result
     * for the next hand.
     */
    class NextHandTask implements Runnable {
        @Override
        public void run() {
            resetTable(true);
        }
    }

    class ShowResultTask implements Runnable {
        @Override
        public void run() {
            showWinResult();
        }
    }

    /** The match's end screen, once the deciding hand's board has shown; the table closes. */
    class SngEndTask implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(activity, SngGameEndActivity.class);
            intent.putExtra("room_name", roomName);
            intent.putExtra("player_count", playerCount);
            intent.putExtra("match_type", matchType);
            activity.startActivity(intent);
            exitRoom();
        }
    }


    /**
     * Static, so it keeps no reference to the controller while it runs on a background thread.
     */
    static class CloseGameServerTask implements Runnable {
        @Override
        public void run() {
            PokerRequests.closeGameServer();
        }
    }


    /** Highlights the winner's five cards. */
    class WinCardsTask implements Runnable {
        final int[] cards;
        final byte[] order;

        WinCardsTask(int[] cards, byte[] order) {
            this.cards = cards;
            this.order = order;
        }

        @Override
        public void run() {
            // Uses the first winner entry and the board card positions; a result without winners,
            // chips or card types shows nothing.
            if (winData != null && winData.winnerSeats != null && winData.winChips != null && winData.cardTypes != null) {
                playerLayer.submitAction(winData.winnerSeats[0], winData.winChips[0], winData.cardTypes[0], cards, order,
                        sngTableLayer.getCardLocations());
            }
        }
    }

    /**
     * Per-seat player data. status is 1 for a seat that plays the next hand and 8 for one that
     * joined during a hand, as the sit-down handlers set it. ante adds up the chips the seat put
     * in during this hand.
     */
    static class PlayerInfo {
        public int playerId;
        public int chips;
        public int ante;
        public int status;
        public String nickname;
        public String headPicName;
        public Bitmap avatar;
    }

    // ---- The sit-and-go's own state: blind levels, standings, trust, add time, location, the end.

    int matchType;
    /** The blind level (from 0), a level's length and the players still in. */
    int blindLevel;
    /**
     * levelSeconds is the length of a blind level in seconds; onRoundStart and the standings'
     * default level minutes use it.
     */
    int levelSeconds;
    int playersLeft;
    /** The small and big blind the next hand posts (BlindUpdateTask). */
    int blindCap;
    int currentBet;
    /** Seconds since the match started; ElapsedTimerTask counts them for the situation panel. */
    int voiceCountdown;
    Timer elapsedTimer;
    /** 1 once the user is out of the match (knocked out): leaving then needs no question. */
    int actionSeatState;
    boolean userLeaving;
    int pendingSitSeat = -1;
    int pendingStandSeat = -1;
    long actionDeadline;
    /** Longitude and latitude of a GPS-restricted seat ("0" until known). */
    String addTimeCost = "0";
    String addChipCost = "0";
    LocationManager locationManager;
    LocationListener locationListener;
    /** The add-time count of this hand: each press doubles the price (ControlLayer's exponent). */
    int addTimeCount;
    boolean trusted;
    boolean gameEnded;

    /**
     * Starts only once: a later call finds the running timer and does nothing, so every hand start
     * can call it. The task runs each second on the Timer's own thread.
     */
    void startElapsedTimer() {
        if (elapsedTimer == null) {
            elapsedTimer = new Timer();
            elapsedTimer.schedule(new ElapsedTimerTask(this), 1000L, 1000L);
        }
    }

    /**
     * Nulling the timer lets startElapsedTimer create a new one later.
     */
    void stopElapsedTimer() {
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
    }

    /** Leave asks first while the user still plays; the seat is then played by trust until the match ends. */
    void onStandUpRequest() {
        showTrustDialog(0, 1, activity.getString(R.string.sng_trust_title), activity.getString(R.string.sng_trust_content));
    }

    /** Out of the match: the table is left at once. */
    void leaveTableNoReply() {
        // Unlike leaveTable, there is no exit dialog and no fallback timer: the activity finishes
        // right after the request.
        tableRequester.sendLeaveRequest(mySeat);
        exitRoom();
    }

    /** The owner's options (menu): the panel's control switch turns trust on or off (PauseGameListener). */
    void showVoiceSettings() {
        roomStatusView = new SettingsPanel();
        roomStatusView.setCallback(new PauseGameListener(this));
        roomStatusView.show(activity, AppHelper.CHOICES_8[0], AppHelper.CHOICES_8[AppHelper.CHOICES_8.length - 1], true,
                trusted, false, true, false, 0);
    }

    void clearRoundData() {
        resetTable(false);
    }

    /** The level clock ran out (00:00): its timer is cleared for the next level's to start; trust stays as it is. */
    void resetRoundTimerUi() {
        sngTableLayer.cancelRaiseTimer();
    }

    /** Trust on or off for a seat (758). */
    void applyTrust(int seat, boolean on) {
        trusted = on;
        sngTableLayer.setTrustCancelVisible(on);
        ThreadUtil.executeCached(new TableSendRequestTask(this, on ? 1 : 0));
    }

    void sendSeatAutoActionData(boolean on) {
        applyTrust(mySeat, on);
    }

    /** The owner's buy-in range does not apply to a sit-and-go: its stack is fixed. */
    void sendBuyIn(int before, int after) {
        Log.w(TAG, "buy-in range " + before + "-" + after + " ignored: the SNG stack is fixed");
    }

    void postUpdateTimer(int millis) {
        showCountdownTimer(millis);
    }

    void clearSeatTimers() {
        clearSeatStates();
    }

    void setWaiting(boolean waiting) {
        if (!waiting) {
            updateCardType();
        }
    }

    /** The winners' stacks after the pot went to them. */
    void showWinPoolChips(int[] winSeats) {
        for (int seat : winSeats) {
            if (seat >= 0 && seat < playerCount && players != null) {
                seatViews[seat].setChips(players.get(seat).chips);
            }
        }
    }

    void postShowPoker() {
        leaveTable();
    }

    void requestReconnect() {
        reconnect();
    }

    void onOneRoundEnd() {
        endSeatAnimations();
    }

    /**
     * Dismisses the entry dialog and asks for the seat, passing the coordinates as strings.
     */
    void sitWithLocation(int seat, String longitude, String latitude) {
        enterRoomDialog.dismiss();
        tableRequester.sendLoginDefault(seat, longitude, latitude);
    }

    /** Add time (786): the seconds, this hand's count and the price; ControlLayer has checked the chips. */
    boolean addTimeSeconds(int seconds, int cost) {
        if (mySeat == -1 || currentActorSeat != mySeat) {
            return false;
        }
        // The count is raised before it is sent, so the first press in a count sends 1;
        // getTimeBankExponent reads the same count.
        addTimeCount++;
        tableRequester.sendTransfer(seconds, addTimeCount, cost);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddTime(PacketFormats.Packet786 event) {
        // 130 the seat, 131 its seconds left, 132 the user's chips after the price.
        if (event.status == 0) {
            if (event.field130 == mySeat) {
                setMyChips(event.field132);
                AppHelper.getUserInfo().put("chips", event.field132);
            }
            if (event.field130 == currentActorSeat) {
                updateCountdown(event.field131 * 1000, 0);
            }
        } else {
            Toast.makeText(activity, R.string.sng_add_time_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /** Trust (758): 61 on or off, 130 the seats played by the server. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrust(PacketFormats.Packet758 event) {
        if (event.status != 0 || event.field130 == null) {
            return;
        }
        // The trust state changes only if the packet lists the user's own seat.
        for (int seat : event.field130) {
            if (seat == mySeat) {
                trusted = event.field61 == 1;
                sngTableLayer.setTrustCancelVisible(trusted);
            }
        }
    }

    /**
     * The standings (705): 130 the players left, 131 user ids by chips, 132 their chips, 133 their nicks, 134 the
     * blind levels' small blinds, 135 the current level, 136 the levels' minutes, 137 the heads, 138 the prize split,
     * 139 the own place, 140 the seconds left of the level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStandings(PacketFormats.Packet705 event) {
        if (event.status != 0 || event.field131 == null) {
            return;
        }
        playersLeft = event.field130;
        // Nicknames come joined by "@%"; a missing string gives no names, and the ranking rows
        // then show "".
        String[] nicks = event.field133 == null ? new String[0] : event.field133.split("@%");
        ArrayList<SngRankingFragment.RankingEntry> ranking = new ArrayList<>();
        for (int i = 0; i < event.field131.length; i++) {
            SngRankingFragment.RankingEntry entry = new SngRankingFragment.RankingEntry();
            entry.rank = i + 1;
            entry.userId = event.field131[i];
            entry.playerName = i < nicks.length ? nicks[i] : "";
            entry.chips = event.field132[i];
            ranking.add(entry);
        }
        ArrayList<SngBlindFragment.BlindLevel> levels = new ArrayList<>();
        for (int i = 0; event.field134 != null && i < event.field134.length; i++) {
            SngBlindFragment.BlindLevel level = new SngBlindFragment.BlindLevel();
            level.level = i + 1;
            // A level's name shows its small blind and twice that as the big blind: 25 gives
            // "25/50".
            level.name = event.field134[i] + "/" + event.field134[i] * 2;
            // Missing level minutes fall back to the level length: 600 seconds gives 10.
            level.blindTime = event.field136 == null || i >= event.field136.length ? levelSeconds / 60 : event.field136[i];
            levels.add(level);
        }
        // The situation pane: the own row, where the knocked-out rows start, the current level and its seconds left.
        int myRow = -1;
        for (int i = 0; i < event.field131.length; i++) {
            if (event.field131[i] == AppHelper.getLastStatus()) {
                myRow = i;
            }
        }
        menuLayer.updateSngSituation(ranking, new java.util.Vector<WatcherItem>(), levels, myRow, event.field131.length,
                event.field135, event.field140);
        // The own place shows on the table only when it is above 0.
        if (event.field139 > 0) {
            sngTableLayer.setRankingVisible(true);
            sngTableLayer.setRankingText(event.field139);
        }
    }

    /**
     * The match is over for this user (768): 130 the match's seconds, 131 its hands, 132-133 the first places'
     * nicks and heads, 134 all places' nicks, 135 the own place (from 0), 136 the own prize. The end screen shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSngEnd(PacketFormats.GameCallback event) {
        // gameEnded makes a repeated end packet do nothing.
        if (gameEnded) {
            return;
        }
        gameEnded = true;
        actionSeatState = 1;
        isFinished = true;
        stopElapsedTimer();
        sngTableLayer.cancelRaiseTimer();
        AppHelper.setDataManagerB(event);
        // The end screen waits for the run-out's last board card, as the hand result does.
        boardReveal.runAfterBoard(handler, new SngEndTask());
    }


    /** What the control layer asks of the SNG table: ControlActions' answers, plus add time (786) and the SNG situation. */
    class SngTableGame implements ControlLayer.TableGame {
        public int getMaxChips() { return controlActions.getStackChips(); }
        public int getHandStatus() { return 0; }
        public int getCallAmount() { return controlActions.getCallAmount(); }
        public int getPot() { return controlActions.getTotalPot(); }
        public int getBigBlind() { return bigBlindAnte; }
        public int getLastRaiseSize() { return controlActions.getMinRaise(); }
        public int getRaiseRound() { return controlActions.getTapCount(); }
        /**
         * The add-time base price is the big blind, but at least 10, times 10: a big blind of 50
         * gives 500, one of 5 gives 100.
         */
        public int getTimeBankBase() { return Math.max(bigBlindAnte, 10) * 10; }
        public int getTimeBankExponent() { return addTimeCount; }
        public boolean canUseBbRate() { return controlActions.isPreflopBlindCall(); }
        public boolean canRecordVoice() { return controlActions.startRecord(); }
        /**
         * The button goes through ControlActions' check before it is sent.
         */
        public void performAction(int actionCode, int amount) {
            if (controlActions.canPerformAction(actionCode, amount)) {
                controlActions.sendAction(actionCode, amount);
            }
        }
        public void sendEmoji(int emojiCode) { controlActions.sendEmoji(emojiCode); }
        public void endVoiceRecord(boolean cancelled) { controlActions.stopRecord(cancelled); }
        public void setBetAmount(int amount) { controlActions.onRaiseChanged(amount); }
        public void showNextCard() { }
        /**
         * Shows the situation pane and asks for fresh standings, which onStandings fills in.
         */
        public void showSituation() {
            menuLayer.showSngSituation();
            PokerRequests.getSngRankingSituation(roomId);
        }
        public void openMttSituation() { showSituation(); }
        public boolean addTimeSeconds(int seconds, int limitChips) { return SngGameLogicController.this.addTimeSeconds(seconds, limitChips); }
        public void resumeGame() { }
        public void openReBuy() { }
        public void confirmReBuy() { }
        public void retryReBuy() { }
        public void openReBuyStore() { gotoStore(); }
        public void sendMenuPost(int code) { }
    }


    /**
     * GameHandler's default branch passes every hand-step message to this handler.
     */
    final GameMessageHandler gameMessages = new GameMessageHandler(this);
    /** The SNG that the last reminder (711) was about. */
    int remindRoomId;

    /** Another SNG starts (711 through SngNotifier): the reminder asks whether to go there. */
    void showSngRemind(int type, String name, int sngRoomId) {
        // A reminder for this same room, or one arriving while the activity finishes, is ignored.
        if (sngRoomId == roomId || activity.isFinishing()) {
            return;
        }
        remindRoomId = sngRoomId;
        Intent intent = new Intent(activity, SngRemindActivity.class);
        intent.putExtra("sng_id", String.valueOf(sngRoomId));
        intent.putExtra("sng_type", type);
        intent.putExtra("sng_name", name);
        intent.putExtra("start_type", 1);
        // The answer returns through onActivityResultHandled with REQUEST_REMIND, where "Enter"
        // joins the reminded match.
        activity.startActivityForResult(intent, REQUEST_REMIND);
    }

}
