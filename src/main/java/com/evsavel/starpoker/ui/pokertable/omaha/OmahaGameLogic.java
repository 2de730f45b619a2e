/*
 * Runs the Omaha table on the client. Server packets arrive as EventBus events on the main thread,
 * and each subscriber updates the seat data (seats, one PlayerInfo per seat) together with the
 * seat views (players) and the pot, board and control layers. Timed steps are queued as delayed
 * messages and runnables on messageHandler, so dropping its queue cancels them all: dealing to
 * each seat, revealing board cards, starting the first turn, showing the result and resetting for
 * the next hand. The calls need an order: the constructor stores the layers, onCreate reads the
 * intent and builds the handler, onStart registers for events, and the first onResume asks to
 * enter the room, whose answer rebuilds the table. Within a hand, nextSeat, maxBet and minRaise,
 * together with dealReceived, betsCollectable and pendingDeal, decide when bets are swept into the
 * pot and when a dealt street is shown. Voice and emoji messages travel through a temporary group
 * chat keyed by the room id.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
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
import com.evsavel.starpoker.ui.pokertable.BoardReveal;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceOffer;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.GameEndActivity;
import com.evsavel.starpoker.ui.pokertable.MenuLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.PokerHandEvaluator;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;
import com.evsavel.starpoker.ui.pokertable.SeatInfo;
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
import app.notify.SngNotifier;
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

/**
 * Game controller of the Omaha table (its helpers call it OmahaGameController), built by OmahaGameActivity with the
 * table's layers. It enters the room (844, sent as TcpSendThread type 401); a tapped seat is asked for (45 type 1)
 * and the take-in for it follows (57); the owner starts (67); the hands come as hand start 856 with four hole
 * cards a seat, actions 49 (the user's own through ControlLayer, 47), board 52, shown cards 872 and the result 853,
 * whose card indexes (board 0-4, hole cards 5-8) say which two hole cards the winning hand uses. Trust is 158,
 * stand up and leave go through 45, the room's end is 68. Its flow is the cash table's (TableController), itself
 * after the MTT table's controller (MttGameLogicController).
 */
public class OmahaGameLogic {

    /**
     * Handled by GameHandler through reloadRoom; onNetworkError queues it 5 s after a failed
     * connect, so the room is tried again without a tight retry loop.
     */
    static final int MSG_RECONNECT_ROOM = 20;
    /**
     * Queued by sendDealMessages at the moment the last board card of a deal is due, so the hand
     * type is recomputed only once the whole street is on the table.
     */
    static final int MSG_DEAL_END = 21;
    /**
     * Handled by GameHandler, which dismisses the exit dialog, stores the user's chips in the user
     * info, closes the server connection and finishes the activity.
     */
    static final int MSG_LEAVE_ROOM = 100;
    /**
     * Carries an avatar that finished loading: arg1 is the seat (-1 for the standings menu), arg2
     * the player id and obj the Bitmap.
     */
    static final int MSG_AVATAR_LOADED = 10000;
    static final String TAG = "GameLogicController";
    /**
     * The store's result re-registers for events in onActivityResult; this request code and the
     * record-permission code share a value but arrive through different callbacks, so they do not
     * clash.
     */
    static final int REQUEST_STORE = 100;
    static final int REQUEST_RECORD_PERMISSION = 100;
    /**
     * One message per dealt seat, with the seat in arg1, queued 200 ms apart by startRound;
     * refreshTurn reads hasMessages on it to tell that dealing is still running.
     */
    static final int MSG_START_SEAT = 4;
    /**
     * Queued 800 ms after the last MSG_START_SEAT; GameMessageHandler starts the first turn with
     * it.
     */
    static final int MSG_ROUND_BEGIN = 5;
    /**
     * One message per board card, with the card byte in arg1; resetTable removes any still pending
     * so a run-out from the last hand cannot land on the new board.
     */
    static final int MSG_SHOW_PUBLIC_CARD = 12;
    static final int MSG_SHOW_PUBLIC_CARDS = 22;
    /**
     * Queued 1000 ms after a street's last card when a seat still has to act, so the turn starts
     * after the cards are on the table.
     */
    static final int MSG_NEXT_TURN = 17;

    /** What each seat shows (the cash table's "seats"; the Omaha helpers call them players). */
    PokerPlayerData[] players;
    /** Who sits where and with how many chips, by seat. */
    ArrayList<PlayerInfo> seats;
    /**
     * Set by createHandler to the same object as gameHandler. It is null until onCreate, so the
     * network events that post to it must not come earlier.
     */
    Handler messageHandler;
    /** The big blind, under its helpers' name (UpdateSeatsRunnable posts it on the big-blind seat). */
    int smallBlind;
    /** The small blind. */
    int blindLevel;
    /**
     * Seat of the small blind in the current hand, set by startRound; settleSeat and startRound
     * compare against it to add the right blind.
     */
    int smallBlindSeat;
    /**
     * Seat of the big blind in the current hand, set by startRound.
     */
    int bigBlindSeat;
    /**
     * Parsed from the roomID extra; it also names the voice chat channel and is the key passed to
     * VoicePlayer.
     */
    int roomId;
    int roomPath;
    String roomName;
    /**
     * Lower end of the take-in range. onCreate reads it (default 100), while onTakeInRange and
     * applySettings set it as steps of 100 chips.
     */
    int carrySmall;
    /**
     * Upper end of the take-in range (default 200); showTakeInDialog builds its choices between
     * the two ends, and isSeatOverMax multiplies it by the big blind.
     */
    int carryBig;
    /**
     * bindListeners calls setListener on it, so it must not be null by the time the room is
     * entered.
     */
    InsuranceLayer insuranceLayer;
    /**
     * The user's chips off the table; setMyChips writes it to the user info under "chips" as well.
     */
    int chips;
    /**
     * Chips on the user's own seat, kept in step by setSeatChips and overwritten by the 57, 853
     * and buy-in answers.
     */
    int mySeatChips;
    AudioManager audioManager;
    /**
     * The smallest raise allowed: openRaising resets it to the big blind and applyBet raises it to
     * the size of the last full raise.
     */
    int minRaise;
    int maxRaise;
    BackKeyProgressDialog enterRoomDialog;
    BackKeyProgressDialog exitRoomDialog;
    BackKeyProgressDialog reconnectDialog;
    SettingsPanel roomStatusView;
    /**
     * Sound level from 0 (muted) up to maxVolume; multiplied by volumeStep it gives the 0..1
     * volume for soundPlayer.
     */
    int volumeLevel;
    Dialog popupDialog;
    /**
     * Chips in the pot as the server last reported; setChipsInDesk sets it and adjustChipsInDesk
     * takes returned chips back out.
     */
    int chipsInDesk;
    /**
     * The first hole card of each seat, indexed by seat; -1 is no card. The four arrays are
     * replaced together by hand start, room entry and result.
     */
    byte[] firstCards;
    byte[] secondCards;
    byte[] thirdCards;
    byte[] fourthCards;
    /**
     * The highest round bet on the table in the current betting round; the call amount is maxBet
     * minus the own round bet. It is reset to 0 at each new street and hand.
     */
    int maxBet;
    GameStatus gameStatus;
    /**
     * The last result (853). initTableLayers puts an empty one here so resetSeat and resetTable
     * can read it before any hand has ended.
     */
    PacketFormats.Packet853 winData;
    /**
     * Number of entries in winData.winnerSeats; scheduleResult and AntesTakeBackTask loop over
     * this many winners.
     */
    int winCount;
    CommonDialogs takeInDialog;
    CommonDialogs outRoomDialog;
    CommonDialogs requestDialogHolder;
    /**
     * Set to 1 when the exit dialog opens.
     */
    int dialogType;
    /**
     * True when a deal (52) has arrived but was held back because the betting round had not closed
     * yet; pendingDeal then holds it.
     */
    boolean dealReceived;
    /**
     * True when the betting round has closed but no deal has arrived yet; the next onDealCards
     * then shows its cards at once.
     */
    boolean betsCollectable;
    /**
     * The held-back deal; sendDealMessages also accepts null, which only sweeps the bets.
     */
    PacketFormats.DealCardsEvent pendingDeal;
    /**
     * Fallback after a leave request: leaveRoom schedules SendMessageTask 10 s later, and the
     * leave answer (type 3) or onDestroy cancels it.
     */
    Timer leaveTimer;
    SoundPlayer soundPlayer;
    /**
     * The largest run of own checks for which the countdown anchors to the check button; set to
     * Byte.MAX_VALUE (127) on room entry.
     */
    byte checkLimit;
    /**
     * Own checks in a row: sendAction adds one for a check (action 5) and resets it for any other
     * action; sitting down resets it as well.
     */
    byte checkCount;
    /**
     * Created on the first resume, started on every resume and stopped on every pause.
     */
    ReconnectService reconnectService;
    /**
     * 1 / maxVolume, so that volumeLevel * volumeStep runs from 0 to 1; with a maximum of 15 each
     * step is about 0.067.
     */
    float volumeStep;
    ChatSession chatManager;
    /**
     * Built in onCreate from roomId and roomPath; every table request of this class goes out
     * through it.
     */
    TableActionSender gameClient;
    /**
     * A voice message parked while storage permission is missing; only one is kept, and
     * resumeVoice plays it.
     */
    VoiceMessage pendingVoice;
    int maxVolume;
    PlayerLayerCallback playerCallback;
    /**
     * A non-empty path marks a recording in progress; stopRecordVoice acts only while it is set.
     */
    String recordFile;
    /**
     * The voice message now playing; while it is set playNextVoice starts nothing, and the bubble
     * methods use its sender.
     */
    IMMessage currentVoice;
    /**
     * Seat of the dealer button, -1 for none; reset to -1 when only one player is left seated.
     */
    int dealerSeat = -1;
    /**
     * Time for one turn in ms; defaults to 15000 and is replaced by the 844's operation time in
     * seconds times 1000.
     */
    int operationTimeMs = 15000;
    /**
     * The user's seat, or -1 while watching; many methods branch on it to pick spectator or player
     * behaviour.
     */
    int mySeat = -1;
    /**
     * The seat that acts next; -1 means the betting round is closed or no one can act (an all-in
     * run-out).
     */
    int nextSeat = -1;
    int levelIndex = 1;
    int levelCount = 4;
    /**
     * True when the 844's owner id equals the user's id; it shows the start button and the owner
     * options.
     */
    boolean isRoomOwner = false;
    /**
     * Whether take-ins need the owner's approval; the owner sees the manager entry only while it
     * is on.
     */
    boolean takeInSwitchOn = false;
    /**
     * While set, the back key is swallowed without any action.
     */
    boolean ignoreBackKey = false;
    int anteAmount = 0;
    int maxPlayers = 9;
    /**
     * Set once the room has been entered; onResume sends the enter request while it is false, and
     * gotoStore clears it so the room is entered again on return.
     */
    boolean inRoom = false;
    /**
     * The seat the take-in dialog was opened for, -1 when none; a sit-down by someone else on it
     * cancels the dialog.
     */
    int pendingSeat = -1;
    /**
     * When set, the stand-up answer opens the store.
     */
    boolean goStoreFlag = false;
    /**
     * Set while a reconnect is under way, so repeated network errors start no second reconnect;
     * cleared by the next room entry or by a failed connect.
     */
    volatile boolean reconnecting = false;
    /**
     * Set by gotoStore so the next room entry rebuilds the seat views from scratch.
     */
    boolean returnedFromStore = false;
    EmojiSender interactionListener = new EmojiSender();
    ControlActions controlActions = new ControlActions();
    VoiceListener voicePlayListener = new VoicePlayListener(this);
    Runnable nextHandRunnable = new NextHandTask();
    /** The last result's win panel, posted 3 s after it: the next hand's reset drops it with the others. */
    Runnable winPanelTask;
    OmahaGameActivity activity;
    TableLayer tableLayer;
    PlayerLayer playerLayer;
    ControlLayer controlLayer;
    MenuLayer menuLayer;
    NotificationLayer notificationLayer;
    SeatInfo.TableEventListener seatCallback;
    NetworkChangeReceiver.ConnectivityListener networkListener;
    /**
     * Voice messages waiting to be played; messages are added only while resumed, the list is
     * cleared on pause and set to null when voice chat is released.
     */
    List<IMMessage> chatMessages;
    /**
     * Set when the room's game time is up.
     */
    boolean isFinished;
    /**
     * True between onResume and onPause; addChatMessage keeps messages only while it is set.
     */
    boolean isResumed;

    // ---- Omaha table state, under the names its helpers use
    int charge;
    /** Shortest time at the table in minutes (0: none); while it runs, leaving goes through trust. */
    int shortestTime;
    int shortestTimeState;
    /**
     * From the gps_restrict extra (1 means on); while on, a seat is asked for only after a
     * location fix.
     */
    boolean gpsRestricted;
    /** 1 while this player is in trust (the server plays the seat). */
    int trustMode;
    /**
     * The last choice made in the straddle tip.
     */
    int straddleMode;
    /** The seat last asked for. */
    int trustAmount;
    boolean tableLocked;
    boolean seatBackPending;
    /**
     * Take-in amount sent with the location by TakeInLocationListener.
     */
    int takeInNumber;
    /**
     * elapsedRealtime at which the owner's approval countdown ends, 0 when no take-in is waiting.
     */
    long takeInPendingUntil;
    /**
     * The seat that SeatLocationListener asks for once the location arrives.
     */
    int locationSeat = -1;
    /**
     * Longitude and latitude as strings; "0" until a location fix replaces them.
     */
    String longitude = "0";
    String latitude = "0";
    /**
     * -1 when no leave is pending; otherwise the user leaves as soon as the own trust turns on.
     */
    int leaveAfterHand = -1;
    byte[] seatFlags;
    LocationManager locationManager;
    /**
     * Both location listeners unregister themselves after the first fix and are removed again in
     * onDestroy.
     */
    LocationListener seatLocationListener = new SeatLocationListener();
    LocationListener takeInLocationListener = new TakeInLocationListener();
    CommonDialogs confirmDialog;
    CommonDialogs trustTimeDialog;
    Dialog moreBetDialog;
    ActionHandler actionHandler = new ActionHandler();
    StraddleChoiceListener straddleListener = new StraddleChoiceListener();
    /**
     * Carries out the dealing, board and turn messages that GameHandler forwards to it.
     */
    GameMessageHandler gameMessages = new GameMessageHandler(this);
    GameHandler gameHandler;

    /**
     * Only stores the layers and builds the seat and network listeners; the room data, handler and
     * sound are set up later in onCreate, so no other method may run before it.
     */
    public OmahaGameLogic(OmahaGameActivity activity, TableLayer tableLayer,
                                   PlayerLayer playerLayer, ControlLayer controlLayer,
                                   MenuLayer menuLayer, NotificationLayer notificationLayer, InsuranceLayer insuranceLayer) {
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.notificationLayer = notificationLayer;
        this.insuranceLayer = insuranceLayer;

        // One listener shared by every seat view; bindListeners attaches it.
        this.seatCallback = new SeatSelectListener(this);
        this.networkListener = new NetworkResumeListener(this);

        this.mySeat = -1;
        this.chatMessages = new ArrayList<>();
        this.isFinished = false;
        this.isResumed = false;
    }

    public void onCreate() {
        Log.d(TAG, "onCreate");

        // A last status of 0 or empty user info means there is no logged-in user: a toast shows
        // and the activity finishes before anything is built.
        if (AppHelper.getLastStatus() == 0 || AppHelper.getUserInfo() == null || AppHelper.getUserInfo().size() == 0) {
            Log.e(TAG, "Data.getUserId() = " + AppHelper.getLastStatus());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        // The player_count extra is the seat count, 9 if absent; it sizes the players array and the seat layouts.
        maxPlayers = activity.getIntent().getIntExtra("player_count", 9);
        // The seat count is passed on to AppHelper as well.
        AppHelper.setRetryLimit(maxPlayers);

        // This runs before the room is entered, so the seat views exist with their callbacks
        // before the first packet; onEnterRoom runs both again.
        initTableLayers();
        bindListeners();

        String roomIdStr = activity.getIntent().getStringExtra("roomID");
        // roomID and roomPath are decimal strings; the take-in range comes in big blinds (carrySmall..carryBig).
        roomId = Integer.valueOf(roomIdStr);
        roomPath = parseInt(activity.getIntent().getStringExtra("roomPath"), AppHelper.defaultRoomPath);
        gameClient = new TableActionSender(roomId, roomPath);
        roomName = activity.getIntent().getStringExtra("roomName");
        carrySmall = parseInt(activity.getIntent().getStringExtra("carrySmall"), 100);
        carryBig = parseInt(activity.getIntent().getStringExtra("carryBig"), 200);
        // The room's charge, 0 when the extra is absent.
        charge = parseInt(activity.getIntent().getStringExtra("charge"), 0);
        shortestTime = activity.getIntent().getIntExtra("shortest_time", 0);
        gpsRestricted = activity.getIntent().getIntExtra("gps_restrict", 0) == 1;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        menuLayer.setTablePosition(roomId, roomPath);

        enterRoomDialog = new BackKeyProgressDialog(activity, R.string.enter_room_wait, 0, 1);
        exitRoomDialog = new BackKeyProgressDialog(activity, R.string.out_room_wait, 0, 0);
        reconnectDialog = new BackKeyProgressDialog(activity, R.string.reconect_room_wait, 0, 1);
        // The reconnect dialog cannot be dismissed by the user; it closes on the next room entry.
        reconnectDialog.setCancelable(false);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The music stream's top level sizes volumeStep, so the key handlers can map the stream
        // level straight to the player's 0..1 volume.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeStep = 1.0f / maxVolume;
        volumeLevel = AppHelper.soundVolume;
        soundPlayer = new SoundPlayer(activity, volumeLevel * volumeStep);

        ThreadUtil.post(new ShowAnteRunnable(this));
        // chips is still 0 here, since nothing has set it yet; the room entry stores the real
        // value.
        AppHelper.setTableChips(chips);
        // The messageHandler must exist before connect, since network events post delayed messages to it.
        createHandler();

        // The volume keys act on the music stream, the one the table sounds play on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initVoiceChat();

        PokerRequests.getGameServerSocket();
    }

    /**
     * Returns def for null or text that is not a whole number, after trimming spaces: " 150 "
     * gives 150, "abc" gives def.
     */
    static int parseInt(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The system bars changed; the activity hides them again itself. */
    public void delayedRefresh() {
    }

    /**
     * Coming back from the store registers for events again; registerEventBus skips a second
     * registration.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_STORE) {
            registerEventBus();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            // Only a denial shows the tip; an empty grantResults (the request was dismissed) shows
            // nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this.activity.getApplicationContext(),
                        R.string.im_game_voice_record_permission_denied_tip,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1100) {
            // Storage permission (1100) is handed to StoragePermissionHandler, which reports back
            // through TurnListener.
            StoragePermissionHandler.onRequestPermissionsResult(requestCode, permissions,
                    grantResults, new TurnListener(this));
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume");

        // Without a logged-in user the table closes at once.
        if (AppHelper.getLastStatus() == 0) {
            activity.finish();
            return;
        }

        isResumed = true;
        // The first resume enters the room; later resumes check the game-server connection.
        if (!inRoom) {
            enterRoomDialog.show();
            Log.d("roomID", "roomID===" + roomId);
            Log.d("roomPath", "roomPath===" + roomPath);
            // Command 844 enters the Omaha room.
            gameClient.sendQuit();
        } else {
            // The table's events keep coming while paused; only a lost game-server connection is rebuilt.
            messageHandler.post(new ConnectionCheckRunnable(this));
        }

        // A muted table mutes the voice player and hides the record button (4 is View.INVISIBLE);
        // otherwise both come back (0 is View.VISIBLE).
        if (volumeLevel == 0) {
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceRecordVisibility(4);
        } else {
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceRecordVisibility(0);
        }

        if (reconnectService == null) {
            reconnectService = new ReconnectService(activity);
        }
        reconnectService.start();

        if (chatManager != null) {
            chatManager.activate();
        }
    }

    /**
     * Cancels any recording, stops the voice playing, drops queued voice messages and stops the
     * reconnect service and chat session until the next resume.
     */
    public void onPause() {
        Log.d(TAG, "onPause");
        isResumed = false;
        if (controlLayer != null) {
            controlLayer.dismissVoiceDialog();
        }
        stopRecordVoice(true);
        stopPlayingVoice();

        if (chatMessages != null) {
            chatMessages.clear();
        }

        // reconnectService is created in onResume, so this relies on a resume having run first.
        reconnectService.stop();
        if (chatManager != null) {
            chatManager.deactivate();
        }
    }

    /**
     * Teardown for the end of the activity: cancels the queued table steps, releases the send
     * thread, stops events and closes the server connection through CloseServerOnReleaseRunnable.
     */
    public void release() {
        if (messageHandler != null) {
            // All pending messageHandler messages are dropped so no delayed table update runs after
            // shutdown.
            messageHandler.removeCallbacksAndMessages(null);
        }
        TcpSendThread.release();
        EventBus.getDefault().unregister(this);
        ThreadUtil.executeCached(new CloseServerOnReleaseRunnable(this));
    }

    /**
     * Events are registered here and after a return from the store; onStop leaves the registration
     * in place, and only release and onDestroy unregister.
     */
    public void onStart() {
        Log.d(TAG, "onStart");
        SngNotifier.setListener(new SngStartListener(this));
        NetworkChangeReceiver.getInstance().addListener(networkListener);
        registerEventBus();
    }

    public void onStop() {
        Log.d(TAG, "onStop");
        SngNotifier.setListener(null);
        NetworkChangeReceiver.getInstance().removeListener(networkListener);
    }

    /**
     * keyCode 4 is KeyEvent.KEYCODE_BACK, 24 KEYCODE_VOLUME_UP and 25 KEYCODE_VOLUME_DOWN.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        if (keyCode == 4) {
            if (ignoreBackKey) {
                return handled;
            }

            // Back closes an open emoji dialog first; otherwise it asks before leaving a room it
            // is in, or finishes at once before entry.
            if (controlLayer != null && controlLayer.isEmojiDialogShowing()) {
                controlLayer.dismissEmojiDialog();
            } else if (inRoom) {
                showExitDialog();
            } else {
                exitRoom();
            }
            return handled;
        } else if (keyCode == 24) {
            // Volume keys change nothing while a voice recording is in progress.
            if (controlLayer.getRecordState() != 0) {
                return handled;
            }

            // One step above the stream's current level, held at the top: with a maximum of 15 and
            // the stream at 15, 16 is stored as 15.
            int newVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            AppHelper.soundVolume = newVol > maxVolume ? newVol - 1 : newVol;
            volumeLevel = AppHelper.soundVolume;
            soundPlayer.setVolume(volumeLevel * volumeStep);
        } else if (keyCode == 25) {
            if (controlLayer.getRecordState() != 0) {
                return handled;
            }

            // One step below the current level; reaching 0 or less stores 0, so a stream at 1 goes
            // to 0 and the table is muted.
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

    /**
     * Builds the players array afresh from the player layer's seat views, one per seat, each
     * cleared of bets, activity and role; it must run before bindListeners and before any packet
     * touches players.
     */
    void initTableLayers() {
        // An empty result, so resetSeat finds no seat user ids and leaves chips alone until a real
        // 853 comes.
        winData = new PacketFormats.Packet853();
        tableLayer.resetCards();
        players = new PokerPlayerData[maxPlayers];
        for (int i = 0; i < maxPlayers; i++) {
            players[i] = playerLayer.getSeatAt(i);
            players[i].setSeatIndex(i);
            players[i].setBetDisplay(0);
            players[i].setActive(false);
            players[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_NORMAL);
            players[i].setRoundBet(0);
        }
        playerLayer.setTableController(notificationLayer.getWinView());
        playerLayer.setCountDownView(controlLayer.getCountDownView());
        playerLayer.setAnchorView(controlLayer.getCheckButton());

        // The pot's screen position, from which the seat views' chip animations start and end.
        int[] position = new int[2];
        tableLayer.getPotLocation(position);
        playerLayer.setPotPosition(position);
    }

    void bindListeners() {
        controlLayer.setActionCallback(controlActions);
        controlLayer.getCountDownView().setOnTimeOutListener(new CountDownFinishListener(this));
        // The own turn warns with a sound 5 s before its time is up.
        controlLayer.getCountDownView().setTimeRemainTrigger(new TimeOutWarningCountDown(this, 5000));
        menuLayer.setLastCardListener(new SeatValueProvider(this));
        playerLayer.setInteractionListener(interactionListener);
        menuLayer.setMenuListener(new MenuActionListener(this));
        tableLayer.setActionListener(new TableLayerListener(this));
        // The insurance layer's buy, cancel and add-time choices come back through
        // insuranceActions.
        insuranceLayer.setListener(insuranceActions);
        playerLayer.setOmahaFragmentListener(new ByteDataListener());

        for (int i = 0; i < maxPlayers; i++) {
            players[i].setSeatCallback(seatCallback);
        }
    }

    /**
     * Rebuilds the whole table from the room entry answer (844): blinds and owner state, one
     * PlayerInfo and seat view per seat, the own seat, and during a hand the cards, bets, board,
     * acting seat and its remaining time.
     */
    void applyEnterRoom(PacketFormats.Packet844 event) {
        setMyChips(event.myChips);

        Log.i(TAG, "enter room gameStatus====" + (int) event.gameStatus + "time=" + event.elapsedTime);
        // The -1 limit keeps empty trailing names, so index i stays seat i: "a@%@%c" gives ["a",
        // "", "c"].
        String[] nicknames = event.nicknames.split("@%", -1);
        String[] headPicNames = event.headPicNames.split("@%", -1);
        // The packet's big blind goes into smallBlind and its small blind into blindLevel; the
        // rest of the class reads the fields in that swapped sense.
        smallBlind = event.bigBlind;
        blindLevel = event.smallBlind;
        isRoomOwner = event.ownerId == AppHelper.getLastStatus();
        takeInSwitchOn = event.takeInSwitch == 1;
        anteAmount = event.ante;

        if (event.roomName != null) {
            roomName = event.roomName;
        }
        tableLayer.setRoomInfo(roomName, roomId, blindLevel, smallBlind, anteAmount, 0, 0, false, false);
        menuLayer.setManagerVisible(takeInSwitchOn);
        // Before the owner starts (-2) the owner sees the start button.
        tableLayer.setStartVisible(isRoomOwner && event.gameStatus == -2);
        controlLayer.setBigBlind(smallBlind);

        seats = new ArrayList<>();
        // The packet gives seconds: 20 becomes 20000 ms.
        operationTimeMs = event.operationTime * 1000;
        Log.i(TAG, "the player operation time=" + operationTimeMs);

        mySeat = event.mySeat;
        // A seat number out of range, or one whose user id is not the user's, is treated as no
        // seat.
        if (mySeat != -1 && (mySeat >= maxPlayers || event.userIds[mySeat] != AppHelper.getLastStatus())) {
            mySeat = -1;
            Log.e(TAG, "Error sitting position:" + mySeat);
        }

        Log.i(TAG, "playerSeatPosition====" + mySeat);
        menuLayer.setOwnerOptionVisible(isRoomOwner);
        if (isRoomOwner && takeInSwitchOn) {
            // The owner approves take-ins: the ones waiting are asked for.
            ThreadUtil.executeCached(new NetRequestRunnable(this));
        }
        mySeatChips = event.mySeatChips;
        // 127 checks in a row, so the check-button anchor in updateCountdown is in effect not
        // limited.
        checkLimit = Byte.MAX_VALUE;
        checkCount = 0;

        // seats is rebuilt with exactly one entry per seat, in seat order, so seats.get(i) matches
        // players[i]; a user id of -1 is an empty seat.
        for (int i = 0; i < maxPlayers; i++) {
            PlayerInfo tmpPlayer = new PlayerInfo();
            int uid = event.userIds[i];
            Bitmap headPic = HeadImgLoader.getDefaultAvatarBitmap(activity, event.sexes[i]);

            if (uid != -1) {
                // "-1" means no uploaded avatar; the default bitmap stays, and otherwise a load
                // result replaces it later through MSG_AVATAR_LOADED.
                if (!headPicNames[i].equals("-1")) {
                    loadAvatar(i, uid, headPicNames[i]);
                }
                players[i].sitDown(uid, event.sexes[i], nicknames[i], headPic, event.chips[i], 0, SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING);
            } else {
                players[i].standUp();
            }

            tmpPlayer.playerId = uid;
            tmpPlayer.nickname = nicknames[i];
            tmpPlayer.chips = event.chips[i];
            tmpPlayer.headPicName = headPicNames[i];
            tmpPlayer.status = 1;
            tmpPlayer.anteAmount = 0;
            tmpPlayer.avatar = headPic;
            seats.add(tmpPlayer);
        }

        clearSeatStates();
        notificationLayer.getWinView().hide();
        controlLayer.resetActionController();

        String headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
        Bitmap defaultAvatar = HeadImgLoader.getDefaultAvatarBitmap(activity, AppHelper.getUserInfo().get("sex").toString());

        // Head picture names "-1", "0" and "1" use the default avatar; any other name takes the
        // cached head if one exists and "pic" is not yet set.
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
            seats.get(mySeat).avatar = (Bitmap) AppHelper.getUserInfo().get("pic");
        } else {
            onSeatStateChanged(false);
        }

        if (mySeat != -1) {
            players[mySeat].markAsSelf();
            onSeatStateChanged(true);
        }

        // The 844's game status codes: -2 before the owner starts, -1 ready, 0 counting down to a
        // hand, 1 a hand in play.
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
            // Joining a hand in progress: the hole cards, dealer, acting seat, pot and open board
            // cards are all taken from the packet, with -1 board entries skipped.
            gameStatus = GameStatus.PLAYING;
            firstCards = event.firstCards;
            secondCards = event.secondCards;
            thirdCards = event.thirdCards;
            fourthCards = event.fourthCards;
            dealerSeat = event.dealerSeat;
            setActingSeat(event.actingSeat);
            // The dealer seat from the packet is used as an index with no check, so a hand in play
            // must come with a valid dealer.
            players[dealerSeat].setDealer(true);
            openRaising();
            setChipsInDesk(event.potChips);

            for (int i = 0; i < event.publicCards.length; i++) {
                Log.d(TAG, "already rorate cards" + i + "=" + (int) event.publicCards[i]);
                if (event.publicCards[i] != -1) {
                    tableLayer.addCard(event.publicCards[i], false);
                }
            }

            // Each seat's current bet is shown and counted into maxBet, so the own call amount is
            // right on the first prompt.
            for (int i = 0; i < maxPlayers; i++) {
                Log.d(TAG, "anteAmount:" + event.bets[i]);
                Log.d(TAG, "firstCards:" + (int) firstCards[i]);
                Log.d(TAG, "secondCards:" + (int) secondCards[i]);
                Log.d(TAG, "userStatus:" + event.userStatus[i]);
                players[i].setRoundBet(event.bets[i]);
                players[i].setBetDisplay(event.bets[i]);
                seats.get(i).anteAmount = event.bets[i];
                maxBet = Math.max(maxBet, event.bets[i]);

                if (i == mySeat) {
                    updateSeatState(i, event.userStatus[i], firstCards[i], secondCards[i], thirdCards[i], fourthCards[i], 0);
                } else {
                    updateSeatState(i, event.userStatus[i], firstCards[i], secondCards[i], thirdCards[i], fourthCards[i], 0);
                }
            }

            if (controlLayer != null) {
                controlLayer.resetActionController();
                if (controlLayer.isActionPending()) {
                    controlLayer.resetActionController();
                }
            }

            refreshTurn();
            // The packet's time is read as seconds left on the turn. With 15000 ms a turn and 4 s
            // left, pastTime is 11000 and the countdown starts at 15 with 11 gone; a time longer
            // than a turn, 20 s say, starts a fresh 20 s countdown.
            int countdown = event.elapsedTime * 1000;

            if (nextSeat != -1) {
                if (operationTimeMs < countdown) {
                    showCountdownTimer(countdown);
                } else {
                    int pastTime = operationTimeMs - countdown;
                    updateCountdown(operationTimeMs, pastTime);
                }
            }
        }

        if (mySeat != -1) {
            showWaitingSeats();
        } else {
            markOfflineSeats();
        }

        updateCardType();
    }

    void loadAvatar(final int seat, final int playerId, String headPicName) {
        HeadImgLoader.loadHead(headPicName, new AvatarLoadCallback(seat, playerId));
    }

    /**
     * Shows a seat's cards after a rejoin: known cards face up with their show option; unknown
     * cards face down (-2) for statuses 1 to 5 and 7, the seats still holding cards; any other
     * status gets the -1 values, no cards.
     */
    void updateSeatState(int seat, int userStatus, int firstCard, int secondCard, int thirdCard, int fourthCard, int cardOption) {
        players[seat].setStatus(SeatInfo.PlayerStatus.fromValue(userStatus));

        if (firstCard != -1 || secondCard != -1) {
            players[seat].showPoker(firstCard, secondCard, thirdCard, fourthCard);
            players[seat].setCardOption(cardOption);
        } else {
            // hidden cards are drawn face down for seats still in the hand
            if (userStatus >= 1 && userStatus <= 5) {
                players[seat].showPoker(-2, -2, -2, -2);
            } else if (userStatus == 7) {
                players[seat].showPoker(-2, -2, -2, -2);
            } else {
                players[seat].showPoker(firstCard, secondCard, thirdCard, fourthCard);
            }
        }
    }

    void setActingSeat(int seat) {
        nextSeat = seat;
    }

    /**
     * Shows one dealt street: resets the betting round, queues each board card on messageHandler,
     * then the hand-type update and, if a seat acts, the next turn, and finally sweeps the bets
     * into the pot.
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
            boolean runOut = nextSeat == -1;
            long delay = runOut ? boardReveal.delay() : 0L;
            for (byte card : deal.cards) {
                // The card travels in arg1; GameMessageHandler puts it on the board.
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MSG_SHOW_PUBLIC_CARD, card, 0), delay);
                delay += runOut ? 1000L : 0L;
            }
            // The next deal of a run-out closes no betting round and shows as it comes.
            if (runOut) {
                boardReveal.revealedAfter(delay);
                betsCollectable = true;
            }

            // Fires when the last card is due, so the hand type is recomputed with the full
            // street.
            messageHandler.sendEmptyMessageDelayed(MSG_DEAL_END, delay);
            if (nextSeat != -1) {
                messageHandler.sendEmptyMessageDelayed(MSG_NEXT_TURN, delay + 1000L);
            }
        }
        // Runs even when deal is null, so bets on the players are always swept and action labels
        // cleared.
        resetSeatAnimations();
    }

    /**
     * Safe to call repeatedly: it registers only when not yet registered and the activity is not
     * finishing.
     */
    void registerEventBus() {
        if (!activity.isFinishing() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A Handler built with no arguments binds to the calling thread's looper; onCreate runs on the
     * main thread, so all table steps run there.
     */
    void createHandler() {
        gameHandler = new GameHandler();
        messageHandler = gameHandler;
    }

    public void takeInSeatPending(int seat) {
    }

    /**
     * Asks before leaving: a user still in the hand gets the warning text, anyone else the plain
     * question; both buttons go to one ActionDialogClickListener.
     */
    public void showExitDialog() {
        outRoomDialog = new CommonDialogs();
        dialogType = 1;
        if (mySeat != -1 && isPlayerInHand(mySeat)) {
            outRoomDialog.showYesNoInGameDialog(activity, R.string.playing_out_room, R.string.yes, R.string.cancel);
        } else {
            outRoomDialog.showYesNoInGameDialog(activity, R.string.out_room, R.string.yes, R.string.cancel);
        }
        ActionDialogClickListener listener = new ActionDialogClickListener(this);
        outRoomDialog.yesButton.setOnClickListener(listener);
        outRoomDialog.cancelButton.setOnClickListener(listener);
    }

    /**
     * Shows one seat's action: 2 call, 3 raise and 4 all-in move chips through applyBet, 5 check
     * and 6 fold only show and sound, 7 marks the seat inactive; anteAmount adds up the seat's
     * chips for the hand.
     */
    void applyAction(int actionCode, int seat, int chips, int nextSeat) {
        seats.get(seat).anteAmount += chips;

        switch (actionCode) {
            case 2:
                players[seat].showCall(chips);
                applyBet(seat, chips);
                soundPlayer.play(SoundPlayer.SoundEffect.Ante);
                break;
            case 3:
                players[seat].showRaise(chips);
                applyBet(seat, chips);
                soundPlayer.play(SoundPlayer.SoundEffect.Ante);
                break;
            case 4:
                players[seat].showAllIn();
                applyBet(seat, chips);
                soundPlayer.play(SoundPlayer.SoundEffect.AllIn);
                break;
            case 5:
                players[seat].showCheck();
                soundPlayer.play(SoundPlayer.SoundEffect.Check);
                break;
            case 6:
                players[seat].showFold();
                soundPlayer.play(SoundPlayer.SoundEffect.Fold);
                break;
            case 7:
                players[seat].setActive(false);
                break;
            default:
                break;
        }

        // An action with no chips (a check or fold) that closes the round does what applyBet does
        // for a closing bet: the bets wait for the deal, or the held deal is shown now.
        if (chips == 0 && nextSeat == -1) {
            betsCollectable = true;
            if (dealReceived || tableLayer.getCardCount() == 5) {
                dealReceived = false;
                betsCollectable = false;
                sendDealMessages(pendingDeal);
                pendingDeal = null;
            }
        }
    }

    /**
     * Runs CloseServerOnReloadRunnable through ThreadUtil, which closes the connection so that the
     * room can be entered again.
     */
    final void reloadRoom() {
        ThreadUtil.executeCached(new CloseServerOnReloadRunnable(this));
    }

    final void reconnect() {
        Log.i(TAG, "reconnect");
        // The flag keeps repeated network errors from stacking dialogs. Pending messageHandler messages
        // are always dropped, so no delayed deal or turn from the old state fires.
        if (!reconnecting) {
            reconnecting = true;
            if (reconnectDialog != null && !activity.isFinishing() && !reconnectDialog.isShowing()) {
                try {
                    reconnectDialog.show();
                } catch (Exception ex) {
                }
            }
        }

        // Runs on every call, even while a reconnect is already in progress, before
        // LeaveTableRunnable starts the new connection.
        messageHandler.removeCallbacksAndMessages(null);
        ThreadUtil.executeCached(new LeaveTableRunnable(this));
    }

    /**
     * Decides what the control layer shows after the acting seat changes: on the own turn a prompt
     * or a pre-chosen action, on another seat's turn the own pre-chosen action is offered through
     * tryAutoAction.
     */
    public void refreshTurn() {
        if (mySeat != -1 && mySeat == nextSeat) {
            playerLayer.setCountDownVisible(false);
            int[] cards = players[mySeat].getHandCards();
            // Both first hole cards known means the own cards are in place and can be shown.
            if (cards[0] != -1 && cards[1] != -1) {
                players[mySeat].showHandCards();
            } else if (messageHandler.hasMessages(MSG_START_SEAT)) {
                // The hand's cards are still being dealt: MSG_ROUND_BEGIN asks for the turn after them.
                return;
            } else if (!reconnecting) {
                // own cards are missing, so the table state is stale
                reconnect();
                return;
            }

            // A pre-chosen action (such as check or fold) is tried first; if the control layer
            // does not take it, the user is prompted.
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
     * Call amount is maxBet minus the own round bet: maxBet 40 and an own big blind of 20 give 20
     * to call.
     */
    void promptAction() {
        int currentBet = players[mySeat].getRoundBet();
        int stackChips = seats.get(mySeat).chips;

        soundPlayer.play(SoundPlayer.SoundEffect.YourTurn);
        controlActions.setStackChips(stackChips);
        controlActions.setCallAmount(maxBet - currentBet);
        controlLayer.resetActionController();
        controlLayer.showActionLayer(true);
    }

    /**
     * The chips are written to the user info too, so screens outside the table read the same
     * total.
     */
    public void setMyChips(int chips) {
        this.chips = chips;
        AppHelper.getUserInfo().put("chips", chips);
    }

    /**
     * Starts a hand from its start packet (856): the table is reset, roles and stacks set per
     * seat, dealing queued seat by seat, blinds and antes taken, straddles posted and the acting
     * seat stored.
     */
    public void startRound(PacketFormats.Packet856 event) {
        resetTable(false);
        gameStatus = GameStatus.PLAYING;
        tableLayer.resetCards();
        tableLayer.setPot(0);
        smallBlindSeat = event.smallBlindSeat;
        bigBlindSeat = event.bigBlindSeat;
        dealerSeat = event.dealerSeat;
        firstCards = event.firstCards;
        secondCards = event.secondCards;
        thirdCards = event.thirdCards;
        fourthCards = event.fourthCards;
        setMyChips(event.myChips);
        AppHelper.getUserInfo().put("chips", chips);

        for (int i = 0; i < maxPlayers; i++) {
            players[i].resetForNewRound();
            // A seatChips entry of -1 marks a seat that is out of this hand. The server stack is
            // raised by the blind and the anteAmount here because settleSeat takes them off again.
            // Example: stack 980, small blind 10, anteAmount 5 gives 995, and settleSeat brings it back
            // to 980 with 15 in the pot.
            if (event.seatChips[i] != -1) {
                int chips;

                if (i == smallBlindSeat) {
                    players[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_SMALL_BLAND);
                    chips = event.seatChips[i] + blindLevel;
                } else if (i == bigBlindSeat) {
                    players[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_BIG_BLIND);
                    chips = event.seatChips[i] + smallBlind;
                } else {
                    players[i].setRole(SeatInfo.PlayerRole.PLAYER_ROLE_NORMAL);
                    chips = event.seatChips[i];
                }

                setSeatChips(i, chips + anteAmount);
                // An empty seat while watching shows as waiting for a player; otherwise it shows
                // as playing.
                players[i].setStatus(!players[i].isSeated() && mySeat == -1
                        ? SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER
                        : SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING);
                // A seat dealt in takes part in the hand (resetTable above cleared it): GameMessageHandler deals to it.
                players[i].setActive(players[i].isSeated());
            }
        }

        int delay = 0;
        for (int i = 0; i < maxPlayers; i++) {
            // Dealing starts left of the dealer and goes round once: with 9 seats and the dealer
            // at 7, the order is 8, 0, 1 ... 7, skipping seats out of the hand, 200 ms apart.
            int seat = (dealerSeat + i + 1) % maxPlayers;
            if (event.seatChips[seat] != -1) {
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MSG_START_SEAT, seat, 0), delay);
                delay += 200;
            }
        }

        // The first turn starts 800 ms after the last card. With six seats the deals fall at
        // 0–1000 ms and MSG_ROUND_BEGIN at 2000 ms.
        delay += 800;
        messageHandler.sendEmptyMessageDelayed(MSG_ROUND_BEGIN, delay);

        if (dealerSeat != -1) {
            players[dealerSeat].setDealer(true);
        }

        // Each seated player in the hand pays ante and blind from the stacks raised above, and the
        // pot grows by the same chips.
        for (int i = 0; i < players.length; i++) {
            if (players[i].isSeated() && event.seatChips[i] != -1) {
                settleSeat(players[i].getSeatIndex());
            }
        }

        if (mySeat == -1) {
            markOfflineSeats();
        }
        postStraddle(event);

        setActingSeat(event.actingSeat);
        controlLayer.updateBlinds(event.bigBlind, event.bigBlind);
    }

    /**
     * Hands the own pre-chosen action to the control layer with the current bets and stack; only
     * statuses 1 to 5, a seat still in the hand, can use it, and the result says whether it was
     * taken.
     */
    boolean tryAutoAction() {
        boolean handled;

        if (players[mySeat].getStatus().getValue() >= 1 && players[mySeat].getStatus().getValue() <= 5) {
            int currentBet = players[mySeat].getRoundBet();
            int stackChips = seats.get(mySeat).chips;
            handled = controlLayer.dispatchBetInput(nextSeat, maxBet, stackChips, currentBet, mySeat);
        } else {
            handled = false;
        }

        return handled;
    }

    void settleSeat(int seat) {
        int chips = seats.get(seat).chips;
        // blindChips is the ante plus the seat's own blind: blindLevel (the small blind) for the
        // small blind seat, smallBlind (the big blind) for the big blind seat.
        int blindChips = anteAmount;

        if (seat == smallBlindSeat) {
            blindChips += blindLevel;
        } else if (seat == bigBlindSeat) {
            blindChips += smallBlind;
        }

        // A stack that cannot cover anteAmount plus blind goes all in with everything. Example: chips
        // 12, anteAmount 5, big blind 20 gives remaining -13, so 12 goes to the desk and the seat keeps
        // 0. In that case the round bet is not set.
        int remaining = chips - blindChips;
        if (remaining <= 0) {
            players[seat].showAllIn();
            // A short all-in still raises maxBet if its stack is above the current bet, so later
            // seats see the right call.
            if (maxBet < chips) {
                maxBet = chips;
            }
            remaining = 0;
            tableLayer.addPot(chips);
        } else {
            players[seat].setRoundBet(blindChips);
            players[seat].setBetDisplay(blindChips);
            if (maxBet < blindChips) {
                maxBet = blindChips;
            }
            tableLayer.addPot(blindChips);
        }

        setSeatChips(seat, remaining);
    }

    /** A betting round opens: raising is open to everyone, by at least the big blind. */
    void openRaising() {
        // smallBlind holds the big blind, so the first raise of a round must be at least one big
        // blind.
        minRaise = smallBlind;
        controlActions.tapCount = 1;
    }

    /** A raise needs an answer: another seat in the hand still has chips to act with. */
    boolean raiseCanBeAnswered() {
        for (int i = 0; i < maxPlayers; i++) {
            // Example: heads-up with the opponent all in (0 chips left) gives false, so
            // getTapCount reports 0 and the raise button stays shut.
            if (i != mySeat && isPlayerInHand(i) && seats.get(i).chips > 0) {
                return true;
            }
        }
        return false;
    }

    void applyBet(int seat, int bet) {
        // A raise by at least the last raise sets the next minimum and opens raising again to the
        // others; a shorter all-in does neither. The own action closes it (ControlActions.sendAction).
        int raise = players[seat].getRoundBet() - maxBet;
        if (raise > 0 && raise >= minRaise) {
            minRaise = raise;
            controlActions.tapCount = seat == mySeat ? 0 : 1;
        }
        if (maxBet < players[seat].getRoundBet()) {
            maxBet = players[seat].getRoundBet();
        }

        // The stack loses the chips bet and the pot gains them in one step, so stack and pot stay
        // in balance.
        setSeatChips(seat, seats.get(seat).chips - bet);
        tableLayer.addPot(bet);

        // No next seat means this bet closed the round. If the deal has not arrived and the board
        // is not full, the bets stay on the players until onDealCards. Otherwise they are swept into
        // the pot at once, and a deal that came first is shown.
        if (nextSeat == -1) {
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

    /**
     * Sweeps the round's bets into the pot: seats with chips in front of them animate toward it,
     * and a listener shared by all of them clears the labels when the last one lands; with no bets
     * the labels clear at once.
     */
    void resetSeatAnimations() {
        int count = 0;
        for (int i = 0; i < maxPlayers; i++) {
            if (players[i].getBetChips() != 0) {
                count++;
            }
        }
        if (count == 0) {
            endSeatAnimations();
            return;
        }
        // Once every bet has flown into the pot, the round's labels clear and the pot shows.
        AnimationCounterListener listener = new AnimationCounterListener(this, count, new int[]{tableLayer.getPot()});
        for (int i = 0; i < maxPlayers; i++) {
            if (players[i].getBetChips() != 0) {
                players[i].collectBet(listener);
            }
        }
    }

    void endSeatAnimations() {
        for (int i = 0; i < maxPlayers; i++) {
            players[i].clearActionState();
        }
    }

    /**
     * Shows the own best Omaha hand type, only while seated, in the hand, during play and with at
     * least the flop on the board; in any other case the label is hidden.
     */
    void updateCardType() {
        boolean updated = false;

        if (mySeat != -1 && isPlayerInHand(mySeat) && gameStatus == GameStatus.PLAYING) {
            int openCardCount = tableLayer.getCardCount();

            // The hole-card arrays must cover the own seat; a board of fewer than three cards has
            // no three-card choice.
            if (openCardCount > 2 && firstCards != null && fourthCards != null
                    && firstCards.length > mySeat && fourthCards.length > mySeat) {
                int[] board = new int[openCardCount];
                tableLayer.copyCardValues(board);
                int[] hole = {firstCards[mySeat], secondCards[mySeat], thirdCards[mySeat], fourthCards[mySeat]};
                showHandType(true, bestOmahaType(hole, board));
                updated = true;
            }
        }

        if (!updated) {
            showHandType(false, 0);
        }
    }

    /** The best hand type of exactly two hole cards with exactly three board cards (1 is the best type). */
    static int bestOmahaType(int[] hole, int[] board) {
        // Tries every pair of hole cards with every three board cards: 6 pairs times 1, 4 or 10
        // board triples gives 6, 24 or 60 evaluations on flop, turn and river. The smallest value
        // wins because 1 is the best type; an empty board leaves Integer.MAX_VALUE.
        int best = Integer.MAX_VALUE;
        int[] five = new int[5];
        for (int a = 0; a < hole.length; a++) {
            for (int b = a + 1; b < hole.length; b++) {
                for (int x = 0; x < board.length; x++) {
                    for (int y = x + 1; y < board.length; y++) {
                        for (int z = y + 1; z < board.length; z++) {
                            five[0] = hole[a];
                            five[1] = hole[b];
                            five[2] = board[x];
                            five[3] = board[y];
                            five[4] = board[z];
                            best = Math.min(best, PokerHandEvaluator.evaluate(five));
                        }
                    }
                }
            }
        }
        return best;
    }

    void showHandType(boolean visible, int handType) {
        if (visible) {
            // Hand type 1 reads the first name of WIN_TYPE_NAMES, so the type must be at least 1.
            String handTypeName = activity.getResources().getString(AppHelper.WIN_TYPE_NAMES[handType - 1]);
            controlLayer.setPokerTypeText(handTypeName);
            Log.d(TAG, "Cards Type: " + handTypeName);
        } else {
            controlLayer.hidePokerType();
        }
    }

    boolean isPlayerInHand(int seat) {
        return players[seat].getStatus().isInGame();
    }

    /**
     * Shows the hand's end: the result's hole cards replace the stored ones, each opponent's known
     * cards are turned up, the own seat gets its showdown, and scheduleResult queues the chip
     * moves and the next hand.
     */
    public void showWinResult() {
        firstCards = winData.firstCards;
        secondCards = winData.secondCards;
        thirdCards = winData.thirdCards;
        fourthCards = winData.fourthCards;

        if (mySeat != -1 && winData.results[mySeat] == 0) {
            AppHelper.handResultFlag = true;
        }

        winCount = winData.winnerSeats.length;
        Log.d(TAG, "winCount=" + winCount);
        controlLayer.resetActionController();

        for (int i = 0; i < maxPlayers; i++) {
            players[i].clearActionState();

            // The own seat gets its showdown with the first result entry's hand type.
            if (i == mySeat) {
                players[i].enableShowDown(false, winData.handTypes[0]);
                Log.d(TAG, "dealWin = enableShowDown");
            } else if (!isPlayerInHand(i) || firstCards[i] == -1 || secondCards[i] == -1) {
                if (firstCards[i] > 0 || secondCards[i] > 0) {
                    players[i].showPoker(firstCards[i], secondCards[i], thirdCards[i], fourthCards[i]);
                    Log.d(TAG, "dealWin = showDown");
                }
            } else {
                players[i].showPoker(firstCards[i], secondCards[i], thirdCards[i], fourthCards[i]);
                Log.d(TAG, "dealWin = showPoker");
            }
        }

        playerLayer.refreshShowdown();
        scheduleResult();
    }

    /**
     * Takes chips handed back out of the pot count and the pot view.
     */
    public void adjustChipsInDesk(int seat, int chips) {
        chipsInDesk -= chips;
        tableLayer.addPot(-chips);
    }

    /**
     * Clears the table for the next hand: queued steps of the old hand are dropped, pot and board
     * emptied, each seat reset from the last result, and with notify the own stack is topped up.
     */
    void resetTable(boolean notify) {
        if (activity.isFinishing()) {
            return;
        }

        // The pending next-hand task is dropped so it cannot reset the table a second time, and
        // so are a run-out's cards, its result and the result's win panel not yet shown.
        messageHandler.removeCallbacks(nextHandRunnable);
        messageHandler.removeMessages(MSG_SHOW_PUBLIC_CARD);
        messageHandler.removeCallbacks(showResultTask);
        messageHandler.removeCallbacks(winPanelTask);
        boardReveal.reset();
        gameStatus = GameStatus.COUNT_DOWN;
        setChipsInDesk(0);
        tableLayer.resetCards();
        tableLayer.setPot(0);
        maxBet = 0;

        for (int i = 0; i < maxPlayers; i++) {
            resetSeat(i);
            // The last hand's chips and win panel go.
            playerLayer.clearChipAnimation(i);
        }

        if (mySeat > -1 && mySeat < maxPlayers) {
            if (notify) {
                // A stack below the big blind is topped up before the next hand.
                messageHandler.post(new AddChipsRunnable(this));
                // The larger of the seat's stack and the result's room chips, used only in the log
                // line below.
                int chips = Math.max(seats.get(mySeat).chips, winData.roomChips);
                Log.d(TAG, "add chips----chips=" + chips + "----roomChips=" + chips + "----smallBlind===" + smallBlind);
            }
        } else {
            markOfflineSeats();
        }

        updateCardType();
    }

    void gotoStore() {
        // inRoom false makes the next resume enter the room again, and returnedFromStore makes
        // onEnterRoom rebuild the players.
        goStoreFlag = false;
        inRoom = false;
        returnedFromStore = true;
        Intent intent = new Intent(activity, StoreActivity.class);
        activity.startActivityForResult(intent, REQUEST_STORE);
    }

    /**
     * Keeps seat data, own seat chips and seat view in step; a seat outside 0..maxPlayers-1 is
     * ignored.
     */
    void setSeatChips(int seat, int chips) {
        if (seat >= 0 && seat < maxPlayers) {
            seats.get(seat).chips = chips;
            if (seat == mySeat) {
                mySeatChips = chips;
            }
            players[seat].setChips(chips);
        }
    }

    void resetSeat(int seat) {
        // Without a result that covers this seat there is nothing to reset from.
        if (seat >= players.length || seats == null || winData.seatUserIds == null || seat >= winData.seatUserIds.length) {
            Log.e(TAG, "Error reset seat id:" + seat);
            return;
        }

        PokerPlayerData info = players[seat];
        // Chips come from the result only when the same player still sits there, so a newcomer
        // keeps the chips they sat with; the own seat takes the room chips.
        if (info.isSeated() && winData.seatUserIds[seat] == seats.get(seat).playerId) {
            if (seat == mySeat) {
                setSeatChips(seat, winData.roomChips);
            } else {
                setSeatChips(seat, winData.seatChips[seat]);
            }
        }

        info.setDealer(false);
        if (info.isSeated()) {
            // Seated players are readied for the next hand, told whether the user is watching; an
            // empty seat clears its cards.
            info.prepareNextHand(mySeat == -1);
        } else {
            info.showPoker(-1, -1, -1, -1);
        }

        playerLayer.clearSeat(seat);
    }

    /**
     * A zero is stored but the pot view keeps its value; callers that empty the pot also call
     * tableLayer.setPot(0), as resetTable does.
     */
    void setChipsInDesk(int chips) {
        Log.d(TAG, "setChipsTotalInDesk:" + chips);
        chipsInDesk = chips;
        if (chips != 0) {
            tableLayer.setPot(chipsInDesk);
        }
    }

    /**
     * Sends the leave request and waits up to 10 s for the answer; SendMessageTask then acts if
     * none came, and the answer cancels the timer.
     */
    public void leaveRoom() {
        if (tableLayer != null) {
            tableLayer.cancelMinuteCountdown();
        }
        if (exitRoomDialog != null) {
            exitRoomDialog.show();
        }
        gameClient.sendLeaveRequest(mySeat);
        if (leaveTimer != null) {
            leaveTimer.cancel();
        }
        leaveTimer = new Timer();
        leaveTimer.schedule(new SendMessageTask(this), 10000L);
    }

    /**
     * Lights up the winning cards on the board from the result's card indexes.
     */
    public void onShowdown(int winIndex, int seat, int winnerSeat) {
        tableLayer.highlightCards(winData.winCardIndexes);
    }

    /**
     * Asks the server to stand up from the own seat.
     */
    public void requestStandUp() {
        gameClient.sendSeatRequest(mySeat);
    }

    /**
     * Stops voice chat, sound and location updates, closes the exit dialog and its timer, and
     * unregisters from events.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        releaseVoiceChat();

        if (soundPlayer != null) {
            soundPlayer.release();
        }
        if (locationManager != null) {
            locationManager.removeUpdates(takeInLocationListener);
            locationManager.removeUpdates(seatLocationListener);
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

    /**
     * Finishes the activity with the table's slide animation.
     */
    public void exitRoom() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * Leaves the table and opens the store on its second page, storing the room id and path so the
     * store can return to this room.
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
     * Switches between mute and level 7: a muted table comes back at 7 with voice and the record
     * button, otherwise everything goes silent.
     */
    final void toggleSound() {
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

        soundPlayer.setVolume(volumeLevel * volumeStep);
    }

    /**
     * Stops every seat's countdown and the own countdown view, before a new acting seat gets its
     * timer.
     */
    void clearSeatStates() {
        for (PokerPlayerData seat : players) {
            seat.stopCountdown();
        }

        controlLayer.getCountDownView().stop();
    }

    void showCountdownTimer(int time) {
        updateCountdown(time, 0);
    }

    /**
     * Starts the acting seat's countdown in whole seconds; on the own turn its anchor is the check
     * button when checking is possible and the check run is under the limit, otherwise the call
     * button.
     */
    void updateCountdown(int totalTime, int elapsedTime) {
        if (nextSeat != -1) {
            if (nextSeat == mySeat) {
                if (maxBet <= players[mySeat].getRoundBet() && checkCount < checkLimit) {
                    playerLayer.setAnchorView(controlLayer.getCheckButton());
                } else {
                    playerLayer.setAnchorView(controlLayer.getCallButton());
                }
            }

            // Milliseconds become seconds: 15000 and 11000 start at 15 with 11 gone.
            players[nextSeat].startCountdown(totalTime / 1000, elapsedTime / 1000);
        }
    }

    void showWaitingSeats() {
        for (PokerPlayerData seat : players) {
            // A seated viewer sees empty players as free with no sit hint.
            if (seat.getStatus() == SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                seat.setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_FREE);
                seat.hideSitHint();
            }
        }
    }

    void markOfflineSeats() {
        for (PokerPlayerData seat : players) {
            // A spectator sees empty players as waiting for a player, with the sit hint.
            if (!seat.isSeated()) {
                seat.setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER);
                seat.showSitHint();
            }
        }
    }

    /**
     * Watches the player layer's layout to hide and re-show voice bubbles, and opens a temporary
     * group chat on the room id for voice and emoji.
     */
    void initVoiceChat() {
        playerCallback = new PlayerLayerCallback();
        if (playerLayer != null) {
            playerLayer.setLayoutListener(playerCallback);
        }

        String channelId = String.valueOf(roomId);
        chatManager = ImChatManager.getInstance().newTempGroupChat(channelId, new ChatMessageListener());
    }

    /**
     * Cancels any recording, stops voice, drops the message queue and closes the chat session.
     */
    void releaseVoiceChat() {
        if (playerLayer != null) {
            playerLayer.setLayoutListener(null);
        }
        playerCallback = null;
        stopRecordVoice(true);
        stopPlayingVoice();

        if (chatMessages != null) {
            chatMessages.clear();
            chatMessages = null;
        }

        if (chatManager != null) {
            VoicePlayer.getInstance().stop();
            chatManager.close();
            chatManager.release();
        }
    }

    /**
     * Finds the seat view of a chat sender by numeric id; null or empty ids give null, and a
     * non-numeric id throws from Integer.valueOf.
     */
    PokerPlayerData getPlayerSeat(String playerId) {
        PokerPlayerData seat ;

        if (playerLayer != null && playerId != null && !playerId.isEmpty()) {
            seat = playerLayer.findSeatById(Integer.valueOf(playerId).intValue());
        } else {
            Log.e("MMTexasPoker", "OmahaGameLogic.getPlayerData");
            seat = null;
        }

        return seat;
    }

    /**
     * Cancels any previous recording first; without the microphone permission it asks for it and
     * returns false, and the answer arrives in onRequestPermissionsResult.
     */
    boolean startRecordVoice() {
        stopRecordVoice(true);

        if (VoiceRecorder.hasPermission(activity.getApplicationContext())) {
            recordFile = chatManager.getAvatarPath();
            return true;
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_PERMISSION);
            return false;
        }
    }

    void stopRecordVoice(boolean cancel) {
        if (recordFile != null && !recordFile.isEmpty()) {
            if (cancel) {
                Log.d("MMTexasPoker", "OmahaGameLogic.stopRecordVoiceInternal cancel");
            }

            // Stopping waits 500 ms on a messageHandler of the calling thread. Nothing happens when no
            // recording path is set.
            new Handler().postDelayed(new VoiceRecordFinishTask(this, cancel), 500L);
        }
    }

    int getUnreadCount() {
        return chatManager == null ? 0 : chatManager.getUnreadCount();
    }

    /**
     * Messages received while paused are dropped, so no backlog plays on return.
     */
    void addChatMessage(IMMessage msg) {
        if (msg != null && chatMessages != null && isResumed) {
            chatMessages.add(msg);
        }
    }

    /**
     * Plays the first queued voice message, removed from the queue, and only when none is playing;
     * the loop breaks right after the removal.
     */
    final void playNextVoice() {
        if (currentVoice != null || chatMessages == null || chatMessages.isEmpty()) {
            return;
        }

        VoiceMessage nextVoice = null;
        for (IMMessage msg : chatMessages) {
            if (msg instanceof VoiceMessage) {
                nextVoice = (VoiceMessage) msg;
                chatMessages.remove(msg);
                break;
            }
        }

        if (nextVoice != null) {
            if (!StoragePermissionHandler.requestStoragePermission(activity)) {
                // Without storage permission the voice is parked, and only one is kept.
                // resumeVoice plays it once permission is granted.
                pendingVoice = nextVoice;
                return;
            }

            VoicePlayer.getInstance().play(activity, String.valueOf(roomId), nextVoice, voicePlayListener);
        }
    }

    /**
     * Plays the parked voice once storage permission is granted and clears it.
     */
    final void resumeVoice() {
        if (pendingVoice != null) {
            VoicePlayer.getInstance().play(activity, String.valueOf(roomId), pendingVoice, voicePlayListener);
            pendingVoice = null;
        }
    }

    /**
     * Stops playback and its bubble only if a voice is playing.
     */
    final void stopPlayingVoice() {
        if (currentVoice != null) {
            VoicePlayer.getInstance().stop();
            hideVoiceBubble();
            currentVoice = null;
        }
    }

    /**
     * Shows who is speaking: a seated sender gets the bubble on their seat; otherwise the control
     * layer shows the sender's name, or id when the name is empty, and the length in seconds, so a
     * 7400 ms voice reads as 7'.
     */
    public void showVoiceNotice() {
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

    /**
     * Clears the visitor name and, for a seated sender, the seat's bubble.
     */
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
     * Hides the bubble when playerId is the chat user's own id.
     */
    public void stopVoiceFor(int playerId) {
        if (currentVoice != null && Integer.parseInt(ImChatManager.getInstance().getUserId()) == playerId) {
            hideVoiceBubble();
        }
    }

    /**
     * Queues the result's chip moves at once: one WinAntesTask per winning entry (win type 0) and
     * one AntesTakeBackTask for handed-back chips. The next hand follows 3 s later, or 6 s when a
     * single winner's win panel is shown at 3 s.
     */
    public void scheduleResult() {
        int winnerCount = 0;

        for (int i = 0; i < winCount; i++) {
            if (winData.winTypes[i] == 0) {
                messageHandler.postDelayed(new WinAntesTask(i, winData), 0);
                winnerCount++;
            } else if (winData.winTypes[i] == 1) {
            }
        }

        messageHandler.postDelayed(new AntesTakeBackTask(winData), 0);

        int delay = 3000;
        // The win panel shows only for one winner whose hand type is 1 to 6.
        if (winnerCount == 1 && winData.handTypes[0] <= 6 && winData.handTypes[0] > 0) {
            // public cards occupy slots 0-4, the winner's four hand cards slots 5 to 8
            int[] openCards = new int[9];
            // Board cards fill slots 0 to 4, so the result's card indexes map directly into this
            // array.
            tableLayer.copyCardValues(openCards);
            openCards[5] = winData.firstCards[winData.winnerSeats[0]];
            openCards[6] = winData.secondCards[winData.winnerSeats[0]];
            openCards[7] = winData.thirdCards[winData.winnerSeats[0]];
            openCards[8] = winData.fourthCards[winData.winnerSeats[0]];

            int[] hand = new int[5];
            // The highlight needs exactly five indexes. Example: {0, 1, 2, 5, 7} picks three board
            // cards and the winner's first and third hole cards.
            if (winData.winCardIndexes.length != hand.length) {
                Log.e(TAG, "Error win length " + winData.winCardIndexes.length);
            } else {
                for (int i = 0; i < winData.winCardIndexes.length; i++) {
                    hand[i] = openCards[winData.winCardIndexes[i]];
                }
                byte[] order = Arrays.copyOf(winData.winCardIndexes, winData.winCardIndexes.length);
                tableLayer.getCardCount();
                winPanelTask = new SendDataRunnable(this, hand, order);
                messageHandler.postDelayed(winPanelTask, 3000);
            }
            delay = 6000;
        }

        messageHandler.postDelayed(nextHandRunnable, delay);
    }

    /**
     * Answer to the room entry (844): on success the table is rebuilt from it, after a reconnect
     * or a store visit with fresh seat views; on failure a toast names the reason and the table
     * closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoom(PacketFormats.Packet844 event) {
        Log.d(TAG, "REQ_Enter_Room");
        enterRoomDialog.dismiss();
        reconnectDialog.dismiss();
        if (event.status == 0) {
            // After a reconnect the players are rebuilt. A seated player skips the seat animation so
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
            // players array it fills.
            initTableLayers();
            bindListeners();
            applyEnterRoom(event);
            TcpSendThread.getInstance().flushCash();
            inRoom = true;
            if (controlLayer != null) {
                // Spectators lose the emoji button (8 is View.GONE); seated players get it (0 is
                // View.VISIBLE).
                if (mySeat == -1) {
                    controlLayer.setEmojiButtonVisibility(8);
                } else {
                    controlLayer.setEmojiButtonVisibility(0);
                }
            }
        } else {
            // Status 2 and 3 have their own messages; any other failure shows the general one.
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
     * Message 32 closes the entry dialog and, on arg1 0, refreshes the own avatar and chips from
     * the user info.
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
        playerLayer.setOmahaSpectrumStats(result);
    }

    /**
     * Connection failures clear the reconnect flag and retry in 5 s through MSG_RECONNECT_ROOM. A
     * send failure with code 2 and detail 3 or more, a read failure or a dropped socket start a
     * reconnect, unless one is already running.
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
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MSG_RECONNECT_ROOM, 0, 0), 5000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomClosed(PacketFormats.TokenInvalidEvent event) {
        // Status 1 closes the server connection through the game handler.
        if (event.status == 1) {
            ThreadUtil.executeCached(new HandlerCloseServerRunnable(gameHandler));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInSwitchChanged(PacketFormats.TakeInSwitchEvent event) {
        // The toast shows at the top (48 is Gravity.TOP) for the owner and in the centre (17 is
        // Gravity.CENTER) for others; 1 is Toast.LENGTH_LONG.
        if (event.status == 0) {
            takeInSwitchOn = event.switchState == 1;
            if (isRoomOwner) {
                menuLayer.setManagerVisible(takeInSwitchOn);
            }

            Toast toast = Toast.makeText(activity, event.switchState == 1
                    ? R.string.room_take_in_switch_on : R.string.room_take_in_switch_off, 1);
            toast.setGravity(isRoomOwner ? 48 : 17, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerChipsUpdate(PacketFormats.PlayerChipsEvent event) {
        // Only the own seat's card show option is taken from this event.
        if (event.status == 0 && mySeat >= 0 && mySeat < maxPlayers) {
            players[mySeat].setCardOption(event.cardOption);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionResult(PacketFormats.ActionResultEvent event) {
        // Resends queued data whatever the answer; a successful action hides the action layer.
        TcpSendThread.getInstance().resendCash();
        if (event.status == 0) {
            controlLayer.showActionLayer(false);
        } else {
            Log.e(TAG, "Send Action Failed!");
        }
    }

    /**
     * A player left their seat: the seat empties, voice stops for them, and if that leaves one
     * player the dealer or acting seat is cleared and the round is closed.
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
        if (players[seatId].isSeated()) {
            players[seatId].standUp();
            players[seatId].setActive(false);
            // Between hands, a single seated player leaves no one to deal to, so the dealer button
            // and countdowns go.
            if (gameStatus == GameStatus.COUNT_DOWN) {
                int count = 0;
                for (int i = 0; i < maxPlayers; i++) {
                    if (players[i].isSeated()) {
                        count++;
                    }
                }

                if (count == 1) {
                    if (mySeat != -1) {
                        onSeatStateChanged(true);
                    }

                    clearSeatStates();
                    dealerSeat = -1;

                    for (int i = 0; i < maxPlayers; i++) {
                        players[i].setDealer(false);
                    }
                }
            } else if (gameStatus == GameStatus.PLAYING) {
                // In play, count is the seats still in the hand after the leaver is gone.
                int count = 0;
                for (int i = 0; i < maxPlayers; i++) {
                    if (isPlayerInHand(i)) {
                        count++;
                    }
                }

                // The leaver was acting: with one player left the round closes, and with a full
                // board the bets are swept now.
                if (seatId == nextSeat) {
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

                // With one player left nobody acts any more.
                if (count == 1) {
                    setActingSeat(-1);
                    refreshTurn();
                    controlLayer.showActionLayer(false);
                }
            }

            // If the leaver was this user, the client becomes a spectator and empty players show the
            // sit hint.
            if (mySeat == seatId) {
                mySeat = -1;
                onSeatStateChanged(false);
                markOfflineSeats();
            }

            // While watching, the freed seat invites a sit-down.
            if (mySeat == -1) {
                players[seatId].showSitHint();
            }
        }

        showVoiceNotice();
    }

    /**
     * Another player sat down: the seat data and view are filled, the avatar is loaded, and a
     * take-in the user had open for the same seat is cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSitDown(PacketFormats.PlayerSitDownEvent event) {
        SeatInfo.PlayerStatus seatStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        seats.set(event.seat, new PlayerInfo());
        // Before a hand the newcomer plays (status 1); during a hand they wait for the next one
        // (status 8) and stay inactive.
        if (gameStatus == GameStatus.COUNT_DOWN | gameStatus == GameStatus.BEFORE_READY) {
            seatStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING;
            seats.get(event.seat).status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            seats.get(event.seat).status = 8;
            players[event.seat].setActive(false);
        }

        seats.get(event.seat).playerId = event.userId;
        seats.get(event.seat).nickname = event.nickname;
        setSeatChips(event.seat, event.chips);
        seats.get(event.seat).headPicName = event.headPicName;
        // The seat's appearance is posted to messageHandler, after the seat data below is
        // complete.
        messageHandler.post(new ShowSeatRunnable(this, event.seat));
        seats.get(event.seat).anteAmount = 0;
        seats.get(event.seat).avatar = HeadImgLoader.getDefaultAvatarBitmap(activity, event.sex);
        if (!event.headPicName.equals("-1")) {
            loadAvatar(event.seat, event.userId, event.headPicName);
        }

        players[event.seat].sitDown(event.userId, event.sex, event.nickname, seats.get(event.seat).avatar, event.chips, 0, seatStatus);
        stopVoiceFor(event.userId);
        showVoiceNotice();
        // The seat the user was taking in for is gone, so the dialog closes with a notice.
        if (event.seat == pendingSeat && takeInDialog != null && takeInDialog.normalDialog != null
                && takeInDialog.normalDialog.isShowing()) {
            takeInDialog.normalDialog.cancel();
            Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
            if (mySeat == -1) {
                markOfflineSeats();
            }
        }
    }

    /**
     * Hand start (856): the betting handshake and pot are cleared, each seated player is marked
     * playing and active, then startRound sets up the hand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoundStart(PacketFormats.Packet856 event) {
        if (mySeat != -1) {
            MainActivity.inGameFlag = 1;
        }

        // Cleared here so a deal left over from the previous hand cannot be shown in this one.
        gameStatus = GameStatus.PLAYING;
        dealReceived = false;
        pendingDeal = null;
        betsCollectable = false;
        maxBet = 0;
        openRaising();
        chipsInDesk = 0;

        for (int i = 0; i < maxPlayers; i++) {
            players[i].setBetDisplay(0);
            if (players[i].isSeated()) {
                players[i].setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING);
                players[i].setActive(true);
            } else {
                players[i].setStatus(mySeat == -1 ? SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER : SeatInfo.PlayerStatus.PLAYER_STATUS_FREE);
                players[i].setActive(false);
            }
        }

        onSeatStateChanged(mySeat != -1);
        startRound(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerAction(PacketFormats.PlayerActionEvent event) {
        // The next seat is stored first, so applyAction and applyBet can tell from nextSeat ==
        // -1 whether this action ended the betting round.
        setActingSeat(event.nextSeat);
        messageHandler.post(new ActiveSeatRunnable(this));
        // A seat that has already left can still close the round, so the held deal is handled the
        // same way.
        if (!players[event.seat].isSeated()) {
            if (nextSeat == -1) {
                betsCollectable = true;
                if (dealReceived || tableLayer.getCardCount() == 5) {
                    dealReceived = false;
                    betsCollectable = false;
                    sendDealMessages(pendingDeal);
                    pendingDeal = null;
                }
            }
        } else {
            applyAction(event.action, event.seat, event.chips, nextSeat);
        }
        // The next acting seat gets a full turn's time.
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

    /**
     * The parallel arrays give one seat and its four cards per index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCards(PacketFormats.Packet872 event) {
        for (int i = 0; i < event.seats.length; i++) {
            players[event.seats[i]].showPoker(event.firstCards[i], event.secondCards[i], event.thirdCards[i], event.fourthCards[i]);
            Log.d(TAG, "PlayerCardsData = showPoker");
        }

        playerLayer.refreshShowdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameWin(PacketFormats.Packet853 event) {
        // winData must be stored first; showWinResult and scheduleResult read the field.
        winData = event;
        clearSeatStates();
        setActingSeat(-1);
        refreshTurn();
        gameStatus = GameStatus.WIN;
        mySeatChips = event.roomChips;
        // After an all-in the result waits for the last board card of the run-out.
        boardReveal.runAfterBoard(messageHandler, showResultTask);
    }

    /** A run-out's board cards as they are revealed; the result waits for the last. */
    final BoardReveal boardReveal = new BoardReveal();
    /**
     * The result's display step, queued on messageHandler after any run-out; resetTable removes it
     * if the next hand starts first.
     */
    final Runnable showResultTask = new ShowResultTask();

    /**
     * Take-in answer: status 0 updates chips, 2 changes nothing, 3 keeps the seat chips but
     * reports failure, and others drop the pending seat; 3, 4 and 5 show their messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyInResult(PacketFormats.BuyInResultEvent event) {
        if (event.status == 0) {
            if (AppHelper.getLastStatus() == event.userId) {
                setMyChips(event.myChips);
                mySeatChips = event.seatChips;
            }

            setSeatChips(event.seat, event.seatChips);
            // The own take-in ends the pending seat.
            if (AppHelper.getLastStatus() == event.userId && pendingSeat != -1) {
                takeInSeatPending(pendingSeat);
                pendingSeat = -1;
            }
        } else if (event.status != 2) {
            if (event.status == 3) {
                mySeatChips = event.seatChips;
                if (pendingSeat != -1) {
                    takeInSeatPending(pendingSeat);
                    pendingSeat = -1;
                }
            } else {
                pendingSeat = -1;
                if (mySeat == -1) {
                    markOfflineSeats();
                }
            }
        }

        if (event.status == 3 || event.status == 4) {
            Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
        } else if (event.status == 5) {
            Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
        }
    }

    /** The room's game time is up (68): the summary screen shows its totals, with the Omaha label. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameEnd(PacketFormats.GameEventListener event) {
        isFinished = true;
        if (event.status == 0) {
            AppHelper.setDataManagerA(event);
        }

        Intent intent = new Intent(activity, GameEndActivity.class);
        intent.putExtra("game_type", 1);
        activity.startActivity(intent);
        exitRoom();
    }

    /**
     * Seat answer (45): type 1 seats the user, type 2 stands them up, type 3 leaves the room;
     * status 1 on a sit reports a failed sit-down and status 7 a location block.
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
                // Before a hand (statuses before ready, ready and count down) the new seat plays;
                // during one it waits for the next hand.
                if (gameStatus == GameStatus.BEFORE_READY || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) {
                    seatUserStatus = SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING;
                }

                Bitmap avatar = HeadImgLoader.getDefaultAvatarBitmap(activity, AppHelper.getUserInfo().get("sex").toString());
                players[mySeat].sitDown(AppHelper.getLastStatus(), Byte.parseByte(AppHelper.getUserInfo().get("sex").toString()),
                        AppHelper.getUserInfo().get("nick").toString(), avatar, event.seatChips, 0, seatUserStatus);
                loadAvatar(event.seat, AppHelper.getLastStatus(), AppHelper.getUserInfo().get("head_pic_name").toString());
                players[mySeat].markAsSelf();
                showWaitingSeats();
                setMyChips(event.myChips);
                seats.get(mySeat).nickname = AppHelper.getUserInfo().get("nick").toString();
                seats.get(mySeat).headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
                setSeatChips(mySeat, event.seatChips);
                seats.get(mySeat).playerId = AppHelper.getLastStatus();
                seats.get(mySeat).avatar = avatar;
                // Seat data status 8 during a hand, 1 before one.
                if (gameStatus != GameStatus.READY && gameStatus != GameStatus.BEFORE_READY) {
                    seats.get(mySeat).status = 8;
                } else {
                    seats.get(mySeat).status = 1;
                }

                seats.get(mySeat).anteAmount = 0;
                Log.d(TAG, "gameStatus=" + gameStatus);
                onSeatStateChanged(true);
                players[mySeat].setCardOption(0);
                if (event.seatChips <= 0) {
                    // The seat is given without chips: its take-in (57) follows.
                    tryTakeIn();
                } else {
                    // A seat that arrives with chips goes through KeepSeatRunnable.
                    messageHandler.post(new KeepSeatRunnable(this));
                }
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
                    players[mySeat].setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_FREE);
                    players[mySeat].setActive(false);
                    players[mySeat].standUp();
                    // The own turn's countdown stops with the seat.
                    if (nextSeat == mySeat) {
                        playerLayer.stopCountDown();
                    }
                }

                mySeat = -1;
                setMyChips(event.myChips);
                markOfflineSeats();
                refreshTurn();
                if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                    int count = 0;
                    for (int i = 0; i < maxPlayers; i++) {
                        if (players[i].isSeated()) {
                            count++;
                        }
                    }

                    // One seated player left means no dealer and no countdowns.
                    if (count == 1) {
                        dealerSeat = -1;
                        for (int i = 0; i < maxPlayers; i++) {
                            players[i].setDealer(false);
                        }

                        clearSeatStates();
                    }
                }

                onSeatStateChanged(false);
                showVoiceNotice();
                // A stand-up asked for on the way to the store continues there.
                if (goStoreFlag) {
                    gotoStore();
                }
            } else if (event.type == 3) {
                // The leave answer ends the fallback timer and closes the wait dialog before the
                // connection closes.
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }

                if (exitRoomDialog != null && exitRoomDialog.isShowing()) {
                    exitRoomDialog.dismiss();
                }

                setMyChips(event.myChips);
                ThreadUtil.executeCached(new CloseServerOnLeaveRunnable(this));
                exitRoom();
            }
        } else if (event.status == 1) {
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

    /**
     * Sends a throw from one player to another as an animation tag in the chat; every client, this
     * one included, plays it when the message comes back in ChatMessageListener.
     */
    class EmojiSender implements ControlLayer.InteractionListener {
        @Override
        public void onInteraction(int animationIndex, int fromId, int toId) {
            if (chatManager != null) {
                chatManager.sendText(ChatMessageParser.AnimationTag.build(animationIndex, fromId, toId));
            }
        }
    }

    /**
     * The control layer's view of the own turn: call amount and stack set by promptAction, pot and
     * raise limits read from the table, and the user's choices sent to the server.
     */
    class ControlActions implements ControlLayer.ActionCallback {
        final OmahaGameLogic controller = OmahaGameLogic.this;
        int callAmount;
        int stackChips;
        /** 1 while raising is open to the user on this betting round (ControlLayer's raise round), else 0. */
        int tapCount = 0;
        long lastTapTime = 0L;
        final long tapIntervalMs;

        ControlActions() {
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
            // Pre-flop (empty board) and the call would bring the seat to exactly one big blind: a
            // seat with 0 in front and 20 to call at a 20 big blind.
            return tableLayer.getCardCount() == 0 && players[mySeat].getBetChips() + getCallAmount() == smallBlind;
        }

        /**
         * A tap within 500 ms of the last accepted tap is too fast, and only accepted taps move
         * the mark: accepted at 1000, a tap at 1300 is too fast, one at 1600 is accepted.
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
         * Any own action closes raising for the user (tapCount 0) until someone else raises, hides
         * the controls and stops the countdown.
         */
        @Override
        public void sendAction(int action, int chips) {
            resetTapCount();
            gameClient.sendTypedAction(action, chips);
            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();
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
            if (chatManager != null) {
                chatManager.sendText(ChatMessageParser.EmojiTag.build(emojiIndex));
            }
        }

        @Override
        public void onHideHistory() {
        }

        @Override
        public void openMenu() {
            menuLayer.showMenu();
        }

        @Override
        public boolean canPerformAction(int action, int chips) {
            return true;
        }

        @Override
        public void onResumeGame() {
            Log.d(TAG, "onResumeGame");
            // Sends that the player is back from sitting out.
            gameClient.sendSitOut(false);
        }

        @Override
        public int getBigBlind() {
            // smallBlind holds the big blind.
            return smallBlind;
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
            tryTakeIn();
        }

        @Override
        public void requestRebuy() {
            tryTakeIn();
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

    /**
     * Incoming chat: voice messages are queued and played in turn; text is parsed for emoji and
     * throw tags and shown on the sender's or target's seat.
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
                        int playerId = Integer.valueOf(msg.getAddresserID());
                        PokerPlayerData seat = getPlayerSeat(msg.getAddresserID());
                        if (seat != null) {
                            // An emoji plays on the sender's own seat, from and to the same
                            // player, as kind 0.
                            seat.playInteraction(msg.getMessageID(), playerId, playerId, emojiIndex, 0);
                        }
                    } else {
                        Log.d(TAG, "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (chatMessage instanceof ChatMessageParser.AnimationTag) {
                    // A throw's frame ids are the animation, the sender and the target, in that
                    // order; it plays on the target's seat as kind 1.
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
     * Voice bubbles are hidden while the seats are laid out again and shown after, so they follow
     * the seats.
     */
    class PlayerLayerCallback implements PlayerLayer.LayoutListener {
        @Override
        public void onLayoutStart() {
            hideVoiceBubble();
        }

        @Override
        public void onLayoutEnd() {
            showVoiceNotice();
        }
    }

    /**
     * Runs every timed table step on the main thread: dealing, board and turn messages go to
     * GameMessageHandler, the others are handled here.
     */
    class GameHandler extends Handler {

        GameHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_START_SEAT:
                case MSG_ROUND_BEGIN:
                case MSG_SHOW_PUBLIC_CARD:
                case MSG_NEXT_TURN:
                case MSG_SHOW_PUBLIC_CARDS:
                    // Dealing, turns and board cards of the Omaha table: four hole cards per seat.
                    gameMessages.onMessage(msg);
                    break;

                case MSG_RECONNECT_ROOM:
                    reloadRoom();
                    break;

                case MSG_DEAL_END:
                    updateCardType();
                    break;

                case 99:
                    // An SNG match the user signed up for starts (SngStartListener).
                    Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
                    break;

                case MSG_LEAVE_ROOM: {
                    // Leaving without waiting for the server: the user info keeps the chips, the
                    // connection closes and the table finishes.
                    if (exitRoomDialog != null && exitRoomDialog.isShowing()) {
                        exitRoomDialog.dismiss();
                    }
                    AppHelper.getUserInfo().put("chips", chips);
                    ThreadUtil.executeCached(new HandlerCloseServerRunnable(gameHandler));
                    exitRoom();
                    break;
                }
                case MSG_AVATAR_LOADED:
                    // arg1 == -1 means the avatar belongs to the menu rather than a seat
                    if (msg.arg1 == -1) {
                        menuLayer.setSituationImage(msg.arg2, (Bitmap) msg.obj);
                        break;
                    }

                    // A late avatar is used only if the same player still sits in that seat.
                    if (players[msg.arg1].isSeated() && seats.get(msg.arg1).playerId == msg.arg2) {
                        seats.get(msg.arg1).avatar = (Bitmap) msg.obj;
                        players[msg.arg1].setAvatar((Bitmap) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The table phase; the first four values match the 844's game status codes, and WIN is set
     * locally when a result arrives.
     */
    enum GameStatus {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);

        int value;

        GameStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Handles result entries of win type 1, chips handed back to a seat: they leave the pot and
     * show on the seat if the same player still sits there.
     */
    public class AntesTakeBackTask implements Runnable {
        PacketFormats.Packet853 result;

        public AntesTakeBackTask(PacketFormats.Packet853 result) {
            this.result = result;
        }

        @Override
        public void run() {
            Log.d(TAG, "Start process antes take back.");
            boolean playSound = true;
            for (int i = 0; i < winCount && result != null; i++) {
                // Only chips handed back are handled here; the move sound plays once however many
                // players get chips.
                if (result.winTypes[i] == 1) {
                    byte seat = result.winnerSeats[i];
                    int userId = seats.get(seat).playerId;

                    if (players[seat].isSeated() && result.winnerIds[i] == userId) {
                        adjustChipsInDesk(seat, result.winChips[i]);
                        players[seat].showWinResult(false, result.winChips[i], result.netChips[i], 0, -2, -2, 0, 0);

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

    /**
     * Shows one winning entry: lights the winning cards, shows the win and the cards used, and
     * plays the chip sound for the first entry; a seat that changed player shows nothing.
     */
    class WinAntesTask implements Runnable {
        final OmahaGameLogic logic = OmahaGameLogic.this;
        int winIndex;
        PacketFormats.Packet853 result;

        public WinAntesTask(int winIndex, PacketFormats.Packet853 result) {
            this.winIndex = winIndex;
            this.result = result;
        }

        @Override
        public void run() {
            byte seat = result.winnerSeats[winIndex];
            // An own win also posts the cheer.
            if (seat == mySeat) {
                messageHandler.post(new CheersRunnable(this));
            } else if (result.winnerIds[winIndex] != players[seat].getUserId()) {
                return;
            }

            onShowdown(winIndex, result.winnerSeats[winIndex], seat);

            // indexes 5 to 8 refer to the winner's four hand cards; the server picks which two of them
            // the winning hand uses
            byte[] winCards = result.winCardIndexes;
            int unusedCount = 0;
            int[] used = new int[4];
            for (byte index : winCards) {
                // Flags mark which hole cards are in the winning hand. If all indexes are -1, all
                // get 2 because no winning cards are marked.
                if (index >= 5 && index <= 8) {
                    used[index - 5] = 1;
                } else if (index == -1) {
                    unusedCount++;
                }
            }

            if (unusedCount == result.winCardIndexes.length) {
                Arrays.fill(used, 2);
            }

            // Only the first two flags go to showWinResult; showOmahaWin gets all four.
            players[seat].showWinResult(true, result.winChips[winIndex], result.netChips[winIndex], result.handTypes[winIndex],
                    -2, -2, used[0], used[1]);
            players[seat].showPoker(firstCards[seat], secondCards[seat], thirdCards[seat], fourthCards[seat]);
            players[seat].showOmahaWin(firstCards[seat], secondCards[seat], thirdCards[seat], fourthCards[seat], used);
            Log.d(TAG, String.format("Seat:%d win %d(%d) antes with type:%d", seat, result.winChips[winIndex],
                    result.netChips[winIndex], result.handTypes[winIndex]));

            if (winIndex == 0) {
                soundPlayer.play(SoundPlayer.SoundEffect.ChipMove);
            }
        }
    }

    /**
     * Remembers which seat and player the avatar was asked for, so a late result can be checked.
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
            // The load result goes through the messageHandler so the seat is updated there. playerId
            // travels with it for the same-player check.
            messageHandler.obtainMessage(MSG_AVATAR_LOADED, seat, playerId, avatar).sendToTarget();
        }
    }

    /** The seat a take-in is asked for: a buy-in between the room's carrySmall and carryBig big blinds. */
    void showTakeInDialog(int seat) {
        if (seat < 0 || seat >= maxPlayers) {
            return;
        }
        pendingSeat = seat;
        // The choices are multiples of carrySmall up to carryBig: 100 and 200 give one step of 100
        // plus one, so {100, 200}; a range smaller than one step still gives one choice.
        int steps = Math.max(1, (carryBig - carrySmall) / Math.max(1, carrySmall) + 1);
        int[] takeIns = new int[steps];
        for (int i = 0; i < steps; i++) {
            takeIns[i] = carrySmall * (i + 1);
        }
        takeInDialog = new CommonDialogs();
        // The big blind passed in is at least 1.
        takeInDialog.showAddChipsDialog(activity, chips, Math.max(1, smallBlind), takeIns, null);
        // The take-in goes for the seat the server gave (mySeat), see ControlClickListener.
        ControlClickListener listener = new ControlClickListener(this);
        takeInDialog.yesButton.setOnClickListener(listener);
        takeInDialog.cancelButton.setOnClickListener(listener);
        // Closing the dialog in any way runs SeatDismissListener.
        takeInDialog.normalDialog.setOnDismissListener(new SeatDismissListener(this));
    }

    /** Reloads the room (844 again on a fresh connection) once the network is back. */
    final void loadRoomInfo() {
        reloadRoom();
    }

    /**
     * Take-in answer (57): a wait for the owner is handled by takeInWaits; status 1 while seated
     * offers the store; any other failure drops the pending seat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInResult(PacketFormats.Packet57 event) {
        if (takeInWaits(event)) {
            return;
        }
        // 0: seated (the sit-down event follows); otherwise the take-in was refused.
        if (event.status == 1 && mySeat != -1) {
            // Not enough chips for the take-in: the store is offered.
            CommonDialogs storeDialog = new CommonDialogs();
            storeDialog.showConfirmDialog(activity, R.string.take_in_failed, R.string.room_to_store, R.string.yes, R.string.cancel);
            DialogButtonListener listener = new DialogButtonListener(this, storeDialog);
            storeDialog.yesButton.setOnClickListener(listener);
            storeDialog.cancelButton.setOnClickListener(listener);
        } else if (event.status != 0) {
            pendingSeat = -1;
            Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
            if (mySeat == -1) {
                markOfflineSeats();
            }
        }
    }

    // ---- Keep seat, as on the cash table: the 412 answer puts the seat in keep-seat status with
    // its countdown (status 0 = kept, field130 the seat, field131 its seconds left); back to seat is a 45 sit.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeepSeat(PacketFormats.Packet412 event) {
        if (event.status == 0) {
            players[event.field130].showKeepSeatTime(event.field131);
        }
    }

    // ---- Owner take-in approval and pause (sit with take-in 45/57): the player's take-in that waits
    // for the owner (57 status 2, 133 the seconds) with its countdown, as on the cash table; the owner's pause (187).
    private final Runnable takeInCountDownDone = new TakeInCountdownDoneRunnable(this);
    /**
     * True while the owner has paused the table (187 status 1).
     */
    boolean paused;

    /** A take-in left to the owner waits with a countdown; any other answer ends the wait. */
    private boolean takeInWaits(PacketFormats.Packet57 event) {
        // Any take-in answer cancels the running wait timer first.
        messageHandler.removeCallbacks(takeInCountDownDone);
        if (event.status == 2) {
            // field133 seconds: 30 sets the deadline 30000 ms ahead, shows a 30 s countdown and
            // queues the timeout for then.
            takeInPendingUntil = SystemClock.elapsedRealtime() + event.field133 * 1000L;
            notificationLayer.showTakeIn(menuLayer.getCountDownCenter(), mySeat != -1);
            menuLayer.showCountDown(event.field133, event.field133);
            messageHandler.postDelayed(takeInCountDownDone, event.field133 * 1000L);
            return true;
        }
        // The first answer after a wait clears it and tells whether the owner accepted (0) or
        // rejected.
        if (takeInPendingUntil != 0) {
            takeInPendingUntil = 0;
            menuLayer.hideCountDown();
            notificationLayer.cancelTakeIn();
            notificationLayer.showTableNotification(activity.getString(event.status == 0
                    ? R.string.room_take_in_accepted : R.string.room_take_in_rejected), 2000);
        }
        return false;
    }

    /** The table paused (187 status 1, 130 seconds left) or running again (0). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseResult(PacketFormats.Packet187 event) {
        if (event.status != 0 && event.status != 1) {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
            return;
        }
        paused = event.status == 1;
        controlLayer.setPauseState(paused, isRoomOwner, event.field130);
        // On resume, the own turn gets its action layer back.
        if (!paused && mySeat != -1 && nextSeat == mySeat) {
            controlLayer.showActionLayer(true);
        }
    }
    // ---- end of owner take-in approval and pause

    // ---- Owner options' replies (the owner options panel), as on the cash table: take-in range (71),
    // delay (413), refused dismiss (159).
    /** The owner's new take-in range (71, 100 chips a step), offered by the take-in dialog from now on. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRange(PacketFormats.Packet71 event) {
        if (event.status == 0) {
            carrySmall = event.field130 * 100;
            carryBig = event.field131 * 100;
            notificationLayer.showTableNotification(activity.getString(R.string.game_notification_take_in_rate_changed,
                    Integer.valueOf(event.field130), Integer.valueOf(event.field131)), 2000);
        }
    }

    /** The game time grew by the owner's delay (413: 130 minutes, 131 the owner's jewels left or -1). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayResult(PacketFormats.Packet413 event) {
        if (event.status != 0) {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
            return;
        }
        notificationLayer.showTableNotification(activity.getString(R.string.game_notification_time_extend,
                Integer.valueOf(event.field130)), 2000);
        if (event.field131 >= 0) {
            AppHelper.getUserInfo().put("idou", event.field131);
        }
        if (tableLayer.getSeconds() > 0) {
            int seconds = tableLayer.getSeconds() + event.field130 * 60;
            tableLayer.setSeconds(seconds);
            // As at the start, the countdown runs only for a seated user.
            if (mySeat != -1) {
                tableLayer.cancelHourCountdown();
                tableLayer.startHourCountdown(seconds);
            }
        }
    }

    /** The owner's dismissal was refused (159); an accepted one ends the room (68). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissResult(PacketFormats.Packet159 event) {
        if (event.status != 0) {
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        }
    }
    // ---- end of owner options' replies

    /**
     * A seat went into trust or out of it (158 status 0: field61 on/off, field130 the seat, field131 the user).
     * Leaving after asking for trust leaves now: the table plays on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrustResult(PacketFormats.Packet158 event) {
        if (event.status != 0 || event.field130 < 0 || event.field130 >= maxPlayers) {
            return;
        }
        players[event.field130].setAutoAction(event.field61 == 1);
        if (event.field131 == AppHelper.getLastStatus()) {
            trustMode = event.field61;
            if (trustMode == 1 && leaveAfterHand != -1) {
                exitRoom();
            }
        }
    }

    /**
     * Once started, the owner's start button goes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartResult(PacketFormats.Packet67 event) {
        if (event.status == 0) {
            tableLayer.setStartVisible(false);
        }
    }

    /**
     * The next-hand step queued by scheduleResult: it resets the table and tops up the own stack.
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

    // ---- Omaha helpers' calls

    void startTurnTimer(int time) {
        showCountdownTimer(time);
    }

    void refreshHandCards() {
        updateCardType();
    }

    void checkTurn() {
        refreshTurn();
    }

    /** A board card came: the hand type shown follows it. */
    void updateNextCardButton() {
        updateCardType();
    }

    static void showHandTip(OmahaGameLogic logic, boolean visible, int handType) {
        logic.showHandType(visible, handType);
    }

    void refreshMenu() {
        // Rebuy is offered while seated and below the take-in maximum.
        menuLayer.setRebuyState(mySeat != -1, !isSeatOverMax());
        menuLayer.setKeepSeatVisible(mySeat != -1);
    }

    /** Without a seat, the free seats show the sit hint again. */
    void setWaitingForPlayer() {
        markOfflineSeats();
    }

    /** The owner dismisses the room (159). */
    void refreshTable() {
        ThreadUtil.executeCached(new NetFetchRunnable(this));
    }

    void onOneRoundEnd() {
        endSeatAnimations();
    }

    /** The network is back: the room is entered again. */
    void refreshSeats() {
        loadRoomInfo();
    }

    /**
     * Trust and seat tasks: 1 trust (the server plays the seat until the hand ends, 158), 4 sit at the seat last
     * asked for, 2 wait for the big blind / post now (222); other values end the trust.
     */
    void scheduleGameTask(int mode) {
        if (mode == 1) {
            trustMode = 1;
            ThreadUtil.executeCached(new NetSendRunnable(this, 1));
        } else if (mode == 4) {
            onTakeInRequest(trustAmount);
        } else if (mode == 2) {
            ThreadUtil.executeCached(new NetActionRunnable(this, mySeat));
        } else {
            trustMode = 0;
            ThreadUtil.executeCached(new NetSendRunnable(this, 0));
        }
    }

    /** A free seat was tapped: the seat is asked for (45), the take-in follows once the server gives it. */
    void onTakeInRequest(int seat) {
        requestSeat(seat, false);
    }

    /**
     * With the location restriction the seat is asked for after a location fix; otherwise at once
     * with "0" coordinates.
     */
    void requestSeat(int seat, boolean back) {
        if (gpsRestricted) {
            messageHandler.post(new LocationRequestRunnable(this, seat, back));
        } else {
            gameClient.sendLoginDefault(seat, "0", "0");
        }
    }

    /** Seconds as m:ss. */
    String formatTime(int seconds) {
        // 125 s gives "2:05".
        return String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    void onOutRoomClick() {
        showExitDialog();
    }

    void sendLeaveSeat() {
        if (mySeat != -1) {
            requestStandUp();
        }
    }

    /** True when the seat already holds the most chips a take-in may bring. */
    boolean isSeatOverMax() {
        // The cap is carryBig times the big blind, at least 1: 200 and a 20 big blind give 4000
        // chips.
        return mySeat != -1 && seats != null && seats.get(mySeat).chips >= carryBig * Math.max(1, smallBlind);
    }

    /** A take-in for the own seat (or the seat the server is giving). */
    void tryTakeIn() {
        // Without a seat, the seat the server is giving.
        showTakeInDialog(mySeat != -1 ? mySeat : pendingSeat);
    }

    /** The owner's options: take-in range, take-in control, pause, delay. */
    void showBuyInDialog() {
        // The owner panel gets the take-in range in steps of 100 (at least 1), whether the room
        // has a game time, and the owner's jewels (0 if unknown).
        SettingsPanel panel = new SettingsPanel();
        panel.setCallback(new TableSettingsListener(this));
        Object idou = AppHelper.getUserInfo().get("idou");
        boolean timed = parseInt(activity.getIntent().getStringExtra("gameTime"), 0) > 0;
        panel.show(activity, Math.max(1, carrySmall / 100), Math.max(1, carryBig / 100), true, takeInSwitchOn, paused, true, true, 0,
                timed, idou == null ? 0 : Integer.parseInt(idou.toString()), smallBlind);
    }

    /** A trust or leave prompt: mode 0 a notice, 1 ask to trust, 2 end the trust; leave 1 when leaving the room. */
    static void showTrustToast(OmahaGameLogic logic, int mode, int leave, String title, String text) {
        // Both buttons go to one listener, which knows the seat and mode.
        logic.trustTimeDialog = new CommonDialogs();
        logic.trustTimeDialog.showTrustGameDialog(logic.activity, mode, title, text);
        TrustDialogClickListener listener = new TrustDialogClickListener(logic, logic.mySeat, mode);
        logic.trustTimeDialog.yesButton.setOnClickListener(listener);
        logic.trustTimeDialog.cancelButton.setOnClickListener(listener);
    }

    /** The owner's take-in range, in steps of 100 (carrySmall, carryBig). */
    static void applySettings(OmahaGameLogic logic, int buyInMin, int buyInMax) {
        // Stored in chips and sent as the owner's new range.
        logic.carrySmall = buyInMin * 100;
        logic.carryBig = buyInMax * 100;
        logic.gameClient.sendDiscard(buyInMin, buyInMax);
    }

    static void setTakeIn(OmahaGameLogic logic, boolean on) {
        // Stores and sends the owner's take-in approval switch.
        logic.takeInSwitchOn = on;
        logic.gameClient.sendAutoRebuy(on);
    }

    static void applyTrustMode(OmahaGameLogic logic, int seat, boolean on) {
        // Stores and sends the user's trust choice.
        logic.trustMode = on ? 1 : 0;
        ThreadUtil.executeCached(new NetSendRunnable(logic, on ? 1 : 0));
    }

    void updateMenuById(int[] seatIds) {
        // Seats outside the table are skipped.
        for (int seat : seatIds) {
            if (seat >= 0 && seat < maxPlayers) {
                players[seat].showHandCards();
            }
        }
    }

    /** Chips a seat puts in outside an action (blinds, ante, straddle). */
    void onPlayerBet(int seat, int bet) {
        // Seats outside the table or empty get no chips.
        if (seat < 0 || seat >= maxPlayers || !players[seat].isSeated()) {
            return;
        }
        players[seat].setRoundBet(players[seat].getRoundBet() + bet);
        players[seat].setBetDisplay(players[seat].getRoundBet());
        maxBet = Math.max(maxBet, players[seat].getRoundBet());
        setSeatChips(seat, seats.get(seat).chips - bet);
        tableLayer.addPot(bet);
    }

    /**
     * The own turn's actions that do not come from the control layer: a send type with its chips (5: time is up,
     * command 47 action 7, which checks or folds); 401 insurance skipped.
     */
    class ActionHandler {
        final OmahaGameLogic logic = OmahaGameLogic.this;

        void sendMessage(int what, int arg) {
            // 401 sends the insurance skip; any other type is sent as an action only on the own
            // turn.
            if (what == 401) {
                ThreadUtil.executeCached(new SendResetRunnable(this));
            } else if (nextSeat == mySeat && mySeat != -1) {
                controlActions.sendAction(what, arg);
            }
        }

        /** Buys insurance: per pot whether it is bought, the chips, and the out cards insured. */
        void buyInsurance(byte[] rounds, int[] amounts, int[][] bills) {
            ThreadUtil.executeCached(new SendRoundRunnable(this, rounds, amounts, bills));
        }
    }

    // Straddle (157): as on the cash table, the server asks the seat after the big blind (157, status the
    // tip's type) and the hand start shows the straddle's seat with status 13 and its bet.
    com.evsavel.starpoker.ui.pokertable.StraddleTipDialog straddleDialog;

    /**
     * The straddle tip opens only for statuses 0 and 1; an open tip takes any status. The offer is
     * twice the big blind: 20 gives "40".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStraddleTip(PacketFormats.Packet157 event) {
        if (straddleDialog == null || !straddleDialog.isShowing()) {
            if (event.status > 1) {
                return;
            }
            straddleDialog = new com.evsavel.starpoker.ui.pokertable.StraddleTipDialog(activity, R.style.GameDialog,
                    straddleListener);
            straddleDialog.show();
        }
        // smallBlind holds the big blind here (see onEnterRoom).
        straddleDialog.showStraddle(event.status, String.valueOf(smallBlind * 2), 0);
    }

    /**
     * Posts each straddle from the hand start: status 13 seats get their bet shown, counted into
     * maxBet and put in the pot.
     */
    private void postStraddle(PacketFormats.Packet856 event) {
        for (int i = 0; i < maxPlayers; i++) {
            if (event.userStatus[i] == SeatInfo.PlayerStatus.PLAYER_STATUS_STRADDLE.getValue() && players[i].isSeated()) {
                players[i].setRoundBet(event.seatBets[i]);
                players[i].setBetDisplay(event.seatBets[i]);
                players[i].setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_STRADDLE);
                maxBet = Math.max(maxBet, event.seatBets[i]);
                tableLayer.addPot(event.seatBets[i]);
            }
        }
    }

    /** The straddle choice of the straddle tip (157). */
    class StraddleChoiceListener implements com.evsavel.starpoker.ui.pokertable.StraddleTipDialog.StraddleTipListener {
        final OmahaGameLogic logic = OmahaGameLogic.this;

        @Override
        public void onOptionChosen(int type) {
            straddleMode = type;
            // 0 is the straddle button; time up (1) and cancel (2) decline.
            ThreadUtil.executeCached(new SendIntDataRunnable(this, type == 0 ? 1 : 0));
        }
    }

    /** The own hole cards tapped to be shown after the hand: one flag a card, sent to the table (873). */
    class ByteDataListener implements OmahaPlayerView.OmahaSeatFragmentListener {
        final OmahaGameLogic logic = OmahaGameLogic.this;

        void onData(byte[] data) {
            ThreadUtil.executeCached(new SendByteDataRunnable(this, data));
        }

        @Override
        public void onCardsChanged(byte[] cs) {
            onData(cs);
        }
    }

    /** The location for a GPS-restricted seat: the seat is asked for with it. */
    class SeatLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // One fix is enough; the listener stops before asking for the seat.
            locationManager.removeUpdates(this);
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            enterRoomDialog.dismiss();
            gameClient.sendLoginDefault(locationSeat, longitude, latitude);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /** The location for a GPS-restricted take-in. */
    class TakeInLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // One fix is enough; the take-in is then sent with it.
            locationManager.removeUpdates(this);
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            gameClient.sendJoinTable(mySeat, takeInNumber, false, longitude, latitude);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    // ---- Insurance at all-in: the offer (400) and its answer (401); buying sends 401.

    final InsuranceActions insuranceActions = new InsuranceActions();

    /**
     * The offer shows on every offered seat and opens the own insurance panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsuranceOffer(PacketFormats.Packet400 event) {
        InsuranceOffer.onOffer(event, players, mySeat, insuranceLayer, notificationLayer);
    }

    /**
     * Shows each seat's insurance answer; the own panel closes once the answer is final.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsuranceResult(PacketFormats.Packet401 event) {
        InsuranceOffer.onResult(event, players, mySeat, insuranceLayer, notificationLayer);
    }

    /** +20 s for the insurance offer (786): the panel's countdown grows, or the count goes back. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsuranceTimeAdded(PacketFormats.Packet786 event) {
        // Success extends the panel's countdown; a failure takes back the count of time bought.
        if (event.status == 0) {
            InsuranceOffer.onTimeAdded(insuranceLayer, insuranceActions.addSeconds);
        } else if (insuranceActions.addTimeCount > 0) {
            insuranceActions.addTimeCount--;
        }
    }

    /** The insurance layer's choices go out through the action handler (401); +20 s is bought with 786. */
    class InsuranceActions implements InsuranceLayer.InsuranceCallback {
        /**
         * Time bought so far, passed to the layer as its time-bank count.
         */
        int addTimeCount;
        /**
         * The seconds of the last time bought.
         */
        int addSeconds;

        @Override
        public int getPot() {
            return tableLayer.getPot();
        }

        @Override
        public int getTimeBankExponent() {
            return addTimeCount;
        }

        @Override
        public void onBuy(byte[] buyStatuses, int[] buyRates, int[][] buyOuts) {
            actionHandler.buyInsurance(buyStatuses, buyRates, buyOuts);
        }

        @Override
        public void onAddTime(int seconds, int chips) {
            addTimeCount++;
            addSeconds = seconds;
            gameClient.sendTransfer(seconds, chips, mySeat);
        }

        @Override
        public void onCancel() {
            actionHandler.sendMessage(401, 0);
        }
    }

    /** The standings (185): players with buy-in and profit (those who left greyed), and the watchers. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSituation(PacketFormats.Packet185 event) {
        menuLayer.updateSituation(activity, event);
    }

    /**
     * One per seat in seats, same index as players: the seat's player (-1 empty), stack, chips put
     * in this hand (anteAmount) and status (1 playing, 8 waiting for the next hand).
     */
    static class PlayerInfo {
        public int playerId;
        public int chips;
        public int anteAmount;
        public int status;
        public String nickname;
        public String headPicName;
        public Bitmap avatar;
    }
}
