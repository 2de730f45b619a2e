/*
 * Drives one Pineapple poker table screen. The hosting activity forwards its lifecycle, key and
 * permission callbacks here, and server replies and notices arrive as EventBus events on the main
 * thread. Each handler updates the table, player, control, menu, fantasy and notification layers,
 * while user choices go back out through the TableActionSender. The seats array of seat views, the
 * parallel seatInfos records, mySeat (-1 while watching), currentTurnSeat and gameState are the
 * shared state that most handlers read and rewrite. onCreate must run first to read the room
 * extras and build the client and handlers; onStart then registers for events, onResume asks to
 * enter or re-enter the room, and onEnterRoomResult rebuilds the seats from the server snapshot.
 * Voice and emoji chat run through a ChatSession keyed by the room id, and received voice messages
 * are queued and played one at a time.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import chat.ChatMessageParser;
import chat.ChatSession;
import app.resources.ImChatManager;
import app.request.SpectrumRequest;
import app.model.IMMessage;
import app.model.ContentMessage;
import app.model.VoiceMessage;
import app.chat.handler.StoragePermissionHandler;
import app.events2.NetworkCodes;
import app.events2.PacketFormats;
import app.util2.ReconnectService;
import app.util2.HeadImgLoader;
import app.util2.SoundPlayer;
import app.util2.ThreadUtil;
import app.events.VoiceListener;
import app.events.VoiceRecorder;
import app.events.VoicePlayer;

import com.melsaro.net.NetworkChangeReceiver;
import com.melsaro.net.TcpSendThread;
import com.melsaro.net.TableActionSender;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.WeakHandler;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.ui.pokertable.SettingsPanel;
import com.evsavel.starpoker.ui.pokertable.PlayerSeat;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;
import com.evsavel.starpoker.ui.pokertable.SeatInfo.PlayerStatus;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PineappleLogicController {
    private static final int DEFAULT_MODE = 1;
    /**
     * Codes for MainHandler messages. Its switch handles MSG_GAME_TIME_WARNING, MSG_PAUSE_GAME,
     * MSG_RECONNECT, MSG_LEAVE_ROOM and MSG_HEAD_LOADED; MSG_LEAVE_ROOM shares the value 100 with
     * request codes below without conflict, because it only travels through the handler.
     */
    private static final int MSG_PAUSE_GAME = 19;
    private static final int MSG_RECONNECT = 20;
    private static final int MSG_RESUME_GAME = 21;
    private static final int MSG_LEAVE_ROOM = 100;
    private static final int MSG_HEAD_LOADED = 10000;
    private static final int MAX_RETRY = 3;
    private static final int DEFAULT_CREDIT = Integer.MAX_VALUE;
    /**
     * Full length of the take-in approval wait in seconds, passed to the menu countdown together
     * with the seconds actually left in showTakeInPending.
     */
    private static final int TAKE_IN_WAIT_SECONDS = 180;
    /**
     * Serves both as the location permission request code and as the tag a NetworkLocationListener
     * uses to decide which request to send once a fix arrives: 301 sends a take-in, 300 a
     * sit-down.
     */
    private static final int REQUEST_LOCATION_TAKE_IN = 301;
    private static final int REQUEST_LOCATION_SIT = 300;
    private static final String TAG = "PaLogicController";
    private static final int COUNT_DOWN_SECONDS = 5;
    /**
     * REQUEST_CODE_STORE and REQUEST_CODE_RECORD_AUDIO share the value 100 without clashing, since
     * one comes back through onActivityResult and the other through onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_STORE = 100;
    private static final int REQUEST_CODE_EXIT = 101;
    private static final int REQUEST_CODE_RECORD_AUDIO = 100;
    private static final int DEFAULT_MAX_TAKE_IN_RATE = 4;
    private static final int MSG_COUNT_DOWN = 5;
    private static final int MSG_SEAT_UPDATE = 10;
    private static final int MSG_WATCHER_UPDATE = 11;
    private static final int MSG_PLAYER_UPDATE = 12;
    private static final int MSG_GAME_RESULT = 22;
    private static final int MSG_PLAYER_EXIT = 15;
    private static final int MSG_GAME_INFO = 14;
    private static final int MSG_TAKE_IN_OK = 13;
    private static final int MSG_GAME_TIME_WARNING = 16;
    private static final int MSG_PLAYER_LEFT = 17;
    /** The countdown shown on the next-hand button after a result. */
    private static final int NEXT_HAND_SECONDS = 20;
    /**
     * Seat views taken from playerLayer, indexed by seat number; initSeats rebuilds the array on
     * every successful room entry.
     */
    PokerPlayerData[] seats;
    /**
     * Per-seat records kept parallel to seats (user id, chips, nickname, picture name, status,
     * avatar). initRoomData recreates the list in seat order, so seatInfos.get(i) and seats[i]
     * describe the same seat.
     */
    ArrayList<SeatInfo> seatInfos;
    /**
     * Main-thread handler (MainHandler) for timed UI work: the pause display, reconnect retries,
     * leaving the room and applying downloaded avatars.
     */
    Handler handler;
    /**
     * Receives table actions through postActionResult and hands them to a PineappleMessageHandler.
     * clearData and reconnect empty it, so actions queued for an old table state are dropped.
     */
    WeakHandler delayHandler;
    private WeakHandler.MessageCallback messageCallback;
    int baseStake;
    int roomId;
    int roomPath;
    int charge;
    private String roomName;
    private int roomType;
    AudioManager audioManager;
    private ReconnectService stateMonitor;
    /**
     * Wall-clock deadline in milliseconds while a take-in waits for approval, 0 when none is
     * pending. trySitDown only tests it against 0, while showTakeIn compares it with the current
     * time.
     */
    long takeInPendingUntil;
    /**
     * Set when an add-time request goes out; cleared when the turn moves to another seat or a
     * purchase result arrives.
     */
    private boolean actionSent;
    private int roundIndex;
    private int roundTotal;
    int lastActionType;
    /**
     * Seat to sit at again when a keep-seat reply comes back with status 2 and no message.
     */
    int keepSeatIndex;
    private SimpleDateFormat timeFormat;
    CommonDialogs textDialog;
    private long gameEndTime;
    private int smallBlind;
    private int gameTimeSeconds;
    /**
     * The user's own chips off the table; setUserChips also copies the value into the user info
     * map under "chips".
     */
    int userChips;
    /**
     * Chips taken in to the table for the user's own seat. setSeatChips keeps it equal to the own
     * seat's chip count, and trySitDown compares it with baseStake.
     */
    private int takenInChips;
    private int chipsTotalInDesk;
    private GameState gameState;
    private int spareCount;
    CommonDialogs takeInDialog;
    CommonDialogs exitDialog;
    private CommonDialogs ownerDialog;
    private CommonDialogs ipTipDialog;
    private int exitDialogType;
    private Timer leaveTimer;
    SoundPlayer soundPlayer;
    private byte autoFlag;
    private byte sitFlag;
    /**
     * Share of full volume per stream step, 1 / maxVolume. Multiplied by volume it gives the 0..1
     * value handed to soundPlayer.
     */
    float volumeUnit;
    Dialog notEnoughCoinDialog;
    ChatSession chatSession;
    TableActionSender gameClient;
    private VoiceMessage pendingVoiceMessage;
    private int gameMode;
    BackKeyProgressDialog enterLoading;
    private BackKeyProgressDialog exitLoading;
    private BackKeyProgressDialog reconnectLoading;
    private int sitType;
    private int connectionType;
    private SettingsPanel ownerOptionDialog;
    /**
     * Current effect volume in stream steps. 0 means muted, which also hides the voice button and
     * silences voice playback.
     */
    private int volume;
    LocationManager locationManager;
    int maxVolume;
    PlayerLayerCallback playerLayerCallback;
    String recordingPath;
    IMMessage playingVoiceMessage;
    /**
     * Dealer seat index; -1 until the server names one or after the table drops to a single
     * player.
     */
    private int dealerSeat = -1;
    /**
     * Per-turn time limit in milliseconds. The 15000 default is replaced by the server's operation
     * seconds times 1000 on room entry.
     */
    private int operationTime = 15000;
    /**
     * Own seat index, -1 while only watching. Card display, seat offers, menus and turn handling
     * all branch on it.
     */
    int mySeat = -1;
    /**
     * Seat whose turn it is, -1 when nobody is to act; only setCurrentTurn changes it.
     */
    int currentTurnSeat = -1;
    private boolean advancedSetting = false;
    /**
     * Chip value of one take-in rate step; onCreate sets it equal to the small blind.
     */
    private int takeInUnit = 200;
    /**
     * Take-in bounds in multiples of takeInUnit. The next* pair holds the owner's latest change,
     * which reaches these two at once outside a running hand or at the start of the next one.
     */
    private int minTakeInRate = 1;
    private int maxTakeInRate = 4;
    private int nextMinTakeInRate = 1;
    private int nextMaxTakeInRate = 4;
    private boolean isOwner = false;
    private boolean takeInControl = false;
    /**
     * True while the game is paused, so a turn timer started meanwhile is shown suspended.
     */
    private boolean isPaused = false;
    private int remainingGameTime = 0;
    int playerCount = 9;
    private boolean menuEnabled = true;
    /**
     * Highest chip amount the user may take in on credit. It stays at Integer.MAX_VALUE until the
     * server sends a value on entry or with a take-in reply.
     */
    private int creditLimit = Integer.MAX_VALUE;
    /**
     * When set, sitting and taking in first get a network location fix, and onCreate fetches the
     * location manager.
     */
    boolean gpsRestrict = false;
    /**
     * Amount sent with a location-gated take-in request once takeInLocationListener gets its fix.
     */
    int takeInAmount = -1;
    private int autoActionMode = 0;
    int handCount = 0;
    boolean firstHand = false;
    /**
     * When set, sitDown sends the keep-seat login and skips the take-in and chip checks.
     */
    boolean keepSeatMode = false;
    /**
     * Asks onTakeInResult to send the user back to the kept seat once the take-in is accepted;
     * every other take-in outcome except a pending one clears it.
     */
    boolean backSeatAfterTakeIn = false;
    private boolean gameStarted = false;
    /**
     * Set when the user sits. restoreHandCards does its work only once per sit and then clears it.
     */
    private boolean justSatDown = false;
    /**
     * Saved placed cards for seats 0, 1 and 2, redrawn by restoreHandCards. -1 marks an empty
     * slot, as in the snapshot parsing that fills them.
     */
    private int[] firstSeatCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] secondSeatCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int[] thirdSeatCards = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Per seat 0..2: 1 when that seat held no hand cards at the moment hideHandCards ran, 0
     * otherwise.
     */
    private int[] emptyHandFlags = {-1, -1, -1};
    /**
     * False until an enter-room reply succeeds. onResume uses it to choose between the first entry
     * request and a re-entry.
     */
    boolean roomEntered = false;
    /**
     * Seat the user picked before a take-in dialog opened, -1 when no sit waits on a take-in.
     * onTakeInResult finishes or drops the sit.
     */
    int pendingSeat = -1;
    /**
     * Seat that sitLocationListener sits at once its fix arrives.
     */
    int locationSeat = -1;
    /**
     * Coordinates sent with location-gated requests, kept as strings; "0" until a fix arrives.
     */
    String longitude = "0";
    String latitude = "0";
    /**
     * True from the start of a reconnect until an enter-room reply or a connect failure. It keeps
     * a second reconnect call from showing the loader again and stops event handlers from starting
     * another reconnect.
     */
    volatile boolean reconnecting = false;
    /**
     * Set by goToShop so that the next enter-room reply resets the player layer.
     */
    private boolean returningFromShop = false;
    private AnimationSender animationSender = new AnimationSender();
    private ControlCallback controlCallback = new ControlCallback();
    VoiceListener voicePlaybackListener = new PineappleTableStateListener(this);
    Runnable refreshTask = new SeatActionTask(this);
    NetworkLocationListener sitLocationListener = new NetworkLocationListener(REQUEST_LOCATION_SIT);
    NetworkLocationListener takeInLocationListener = new NetworkLocationListener(REQUEST_LOCATION_TAKE_IN);
    Activity activity;
    private PineappleTableLayer tableLayer;
    PineapplePlayerLayer playerLayer;
    private PineappleControlLayer controlLayer;
    PineappleMenuLayer menuLayer;
    PineappleFantasyLayer fantasyLayer;
    PineappleNotificationLayer notificationLayer;
    private com.evsavel.starpoker.ui.pokertable.SeatInfo.TableEventListener tableEventListener;
    private NetworkChangeReceiver.ConnectivityListener connectivityListener;
    private PineapplePokerFragment.PokerLayerListener pokerLayerListener;
    private List<IMMessage> pendingVoiceMessages;
    boolean gameEnded;
    /**
     * True between onResume and onPause; voice messages are queued only in that window.
     */
    boolean resumed;

    /**
     * Only stores the layers and builds the listeners. Room data, the client, handlers and voice
     * chat come later in onCreate, so handler and delayHandler are still null here.
     */
    public PineappleLogicController(Activity activity, PineappleTableLayer tableLayer, PineapplePlayerLayer playerLayer,
            PineappleControlLayer controlLayer, PineappleMenuLayer menuLayer, PineappleFantasyLayer fantasyLayer,
            PineappleNotificationLayer notificationLayer) {
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.fantasyLayer = fantasyLayer;
        this.notificationLayer = notificationLayer;
        tableEventListener = new ActionSelectorListener(this);
        connectivityListener = new NetworkReconnectListener(this);
        pokerLayerListener = new PokerLayerCallback();
        mySeat = -1;
        pendingVoiceMessages = new ArrayList<>();
        gameEnded = false;
        resumed = false;
    }

    /**
     * Runs only when AppHelper.getLastStatus() is non-zero and the user info map is non-empty;
     * otherwise it shows an error toast and finishes the activity. On success it reads the room
     * extras and builds the client, loading dialogs, sound player, handlers and voice chat.
     */
    protected void onCreate() {
        Log.d(TAG, "onCreate");
        if (AppHelper.getLastStatus() != 0 && AppHelper.getUserInfo() != null && AppHelper.getUserInfo().size() != 0) {
            playerCount = activity.getIntent().getIntExtra("player_count", 9);
            AppHelper.setPlayerCount(playerCount);
            initSeats();
            initListeners();
            Intent intent = activity.getIntent();
            // Room extras arrive as strings and are parsed with Integer.valueOf, so a missing or
            // non-numeric extra throws NumberFormatException.
            roomId = Integer.valueOf(intent.getStringExtra("roomID"));
            roomPath = Integer.valueOf(intent.getStringExtra("roomPath"));
            gameClient = new TableActionSender(roomId, roomPath);
            // The take-in unit and the small blind both become the extra times 100: "2" gives 200.
            takeInUnit = smallBlind = Integer.valueOf(intent.getStringExtra("small_blind")).intValue() * 100;
            charge = Integer.valueOf(intent.getStringExtra("charge"));
            sitType = Integer.valueOf(intent.getStringExtra("sittype"));
            connectionType = Integer.valueOf(intent.getStringExtra("connection"));
            roomName = intent.getStringExtra("roomName");
            roomType = Integer.valueOf(intent.getStringExtra("roomType"));
            advancedSetting = "1".equals(intent.getStringExtra("advSetting"));
            // Game length arrives in minutes and is kept in seconds: "90" gives 5400.
            gameTimeSeconds = Integer.valueOf(intent.getStringExtra("gameTime")).intValue() * 60;
            gameMode = intent.getIntExtra("mode", 1);
            menuLayer.setPosition(roomId, roomPath);
            enterLoading = new BackKeyProgressDialog(activity, R.string.enter_room_wait, 0, 1);
            exitLoading = new BackKeyProgressDialog(activity, R.string.out_room_wait, 0, 0);
            reconnectLoading = new BackKeyProgressDialog(activity, R.string.reconect_room_wait, 0, 1);
            reconnectLoading.setCancelable(false);
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: a maximum music stream volume of 15 gives steps of about 0.067, so step 7
            // plays sounds at about 0.47.
            volumeUnit = 1.0F / maxVolume;
            volume = AppHelper.soundVolume;
            soundPlayer = new SoundPlayer(activity, volume * volumeUnit);
            ThreadUtil.executeQueued(new InitTask(this));
            AppHelper.setTableChips(userChips);
            initHandlers();
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            initVoiceChat();
            // The location manager is fetched only for GPS-restricted rooms; the location
            // permission and location listener paths call it directly and so depend on gpsRestrict
            // being set.
            gpsRestrict = intent.getIntExtra("gps_restrict", 0) != 0;
            if (gpsRestrict) {
                locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            }
        } else {
            Log.e(TAG, "AppHelper.getLastStatus() = " + AppHelper.getLastStatus());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    /**
     * Returning from the store re-registers for events. Returning from the exit screen with
     * RESULT_OK leaves the room.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_STORE) {
            registerEventBus();
        } else if (requestCode == REQUEST_CODE_EXIT) {
            if (resultCode == Activity.RESULT_OK) {
                exitRoom();
            }
        }
    }

    /**
     * A denied record-audio request only shows a toast. For both location codes an empty result
     * array counts as a denial; a grant shows the loading dialog and asks for network updates with
     * no time or distance limit, and the matching listener removes itself after the first fix.
     * Code 1100 goes to StoragePermissionHandler.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_RECORD_AUDIO) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_LOCATION_SIT) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
            } else {
                enterLoading.show();
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, sitLocationListener);
            }
        } else if (requestCode == REQUEST_LOCATION_TAKE_IN) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), R.string.gps_not_open, Toast.LENGTH_SHORT).show();
            } else {
                enterLoading.show();
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, takeInLocationListener);
            }
        } else if (requestCode == 1100) {
            StoragePermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults, new GameFlowListener(this));
        }
    }

    /**
     * A zero AppHelper.getLastStatus() finishes the activity. Otherwise the screen is marked
     * resumed, the room is entered or re-entered, voice playback and the voice button follow the
     * mute state, and the reconnect monitor and chat session start.
     */
    public void onResume() {
        Log.d(TAG, "onResume");
        if (AppHelper.getLastStatus() == 0) {
            activity.finish();
        } else {
            resumed = true;
            // Before the first successful entry this shows the loading dialog and calls sendExit
            // on the client; after an entry it re-enters through ServerSyncRunnable instead.
            if (!roomEntered) {
                enterLoading.show();
                Log.d("roomID", "roomID===" + roomId);
                Log.d("roomPath", "roomPath===" + roomPath);
                Log.d("sittype", "sittype===" + sitType);
                Log.d("connectionType", "connectionType===" + connectionType);
                gameClient.sendExit();
            } else {
                reenterRoom();
            }
            // The voice button takes View visibility values: 0 is visible, 4 invisible.
            if (volume == 0) {
                VoicePlayer.getInstance().setVolume(0);
                controlLayer.setVoiceVisibility(4);
            } else {
                VoicePlayer.getInstance().setVolume(1);
                controlLayer.setVoiceVisibility(0);
            }
            // The monitor is created once and started on every resume; onPause stops it again.
            if (stateMonitor == null) {
                stateMonitor = new ReconnectService(activity);
            }
            stateMonitor.start();
            if (chatSession != null) {
                chatSession.activate();
            }
        }
    }

    /**
     * Cancels any recording, stops the message that is playing and drops the queued ones, so no
     * voice plays while the screen is hidden.
     */
    public void onPause() {
        Log.d(TAG, "onPause");
        resumed = false;
        if (controlLayer != null) {
            controlLayer.endVoiceRecord(true);
        }
        stopRecordVoice(true);
        stopPlayVoiceMessage();
        if (pendingVoiceMessages != null) {
            pendingVoiceMessages.clear();
        }
        stateMonitor.stop();
        if (chatSession != null) {
            chatSession.deactivate();
        }
    }

    /**
     * Drops every pending message on both handlers before releasing the send thread and
     * unregistering from events, then runs ServerLeaveRunnable on the cached pool.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        TcpSendThread.release();
        EventBus.getDefault().unregister(this);
        ThreadUtil.executeCached(new ServerLeaveRunnable(this));
    }

    /**
     * Runs ServerConnectionCheckTask half a second later through delayHandler.
     */
    public void scheduleResumeCheck() {
        delayHandler.postDelayed(new ServerConnectionCheckTask(this), 500L);
    }

    /**
     * The connectivity listener is added here and removed in onStop, but the event registration
     * stays across onStop; release and onDestroy drop it.
     */
    protected void onStart() {
        Log.d(TAG, "onStart");
        NetworkChangeReceiver.getOrCreate(activity).addListener(connectivityListener);
        registerEventBus();
    }

    protected void onStop() {
        Log.d(TAG, "onStop");
        NetworkChangeReceiver.getOrCreate(activity).removeListener(connectivityListener);
    }

    /**
     * Returns true, consuming the key, when the menu handles it or it is Back. Other keys return
     * false so the system still acts on them; volume keys first copy the expected new stream level
     * into AppHelper.soundVolume and the sound player. While the voice button is hidden, volume
     * keys are consumed without any change.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (!menuLayer.handleKeyDown(keyCode, event) && keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (controlLayer.getVoiceVisibility() != 0) {
                    return handled;
                }
                // The stream has not moved yet, so the new level is the current one plus one, held
                // at maxVolume: at 15 of 15 the stored level stays 15.
                int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
                AppHelper.soundVolume = newVolume > maxVolume ? newVolume - 1 : newVolume;
                volume = AppHelper.soundVolume;
                soundPlayer.setVolume(AppHelper.soundVolume * volumeUnit);
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (controlLayer.getVoiceVisibility() != 0) {
                    return handled;
                }
                // Going down from 1 gives 0, and both branches then store 0, so the stored level
                // never drops below zero.
                int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
                if (newVolume > 0) {
                    AppHelper.soundVolume = newVolume;
                    volume = AppHelper.soundVolume;
                    soundPlayer.setVolume(AppHelper.soundVolume * volumeUnit);
                } else {
                    AppHelper.soundVolume = 0;
                    volume = AppHelper.soundVolume;
                    soundPlayer.setVolume(AppHelper.soundVolume * volumeUnit);
                }
            }
            handled = false;
        }
        return handled;
    }

    /**
     * Takes each seat view from playerLayer, numbers it and resets its display mode; the array
     * length follows playerCount from the intent.
     */
    private void initSeats() {
        seats = new PokerPlayerData[playerCount];
        for (int i = 0; i < playerCount; i++) {
            seats[i] = playerLayer.getSeatAt(i);
            seats[i].setSeatIndex(i);
            seats[i].setDisplayMode(0);
        }
        playerLayer.setCountDownView(controlLayer.getCountDownView());
    }

    /**
     * Wires every layer and seat to this controller's listeners, so it must follow initSeats,
     * whose array it walks. The shared countdown view gets a timeout listener and a warning
     * trigger at 5000 ms.
     */
    private void initListeners() {
        controlLayer.setCallback(controlCallback);
        controlLayer.getCountDownView().setOnTimeOutListener(new OperationTimeoutListener(this));
        controlLayer.getCountDownView().setTimeRemainTrigger(new TimeOutWarningTimer(this, 5000L));
        playerLayer.setCardListener(pokerLayerListener);
        playerLayer.setControlListener(animationSender);
        tableLayer.setControlListener(new PineappleTableCallbackBridge(this));
        menuLayer.setMenuListener(new PineappleMenuActionListener(this));
        for (int i = 0; i < playerCount; i++) {
            seats[i].setSeatCallback(tableEventListener);
        }
        fantasyLayer.setCallback(new PineappleFantasyActionListener(this));
    }

    /**
     * Rebuilds the table from an enter-room snapshot: seats, chips, owner and take-in settings,
     * timers and game state, and, during a hand, the turn, placed cards, table cards and fold
     * cards. onEnterRoomResult calls it right after initSeats and initListeners.
     */
    private void initRoomData(PacketFormats.EnterRoomResult result) {
        clearData();
        setUserChips(result.userChips);
        Log.i(TAG, "enter room gameStatus=" + (int) result.gameStatus + " credit:" + result.credit);
        // Limit -1 keeps trailing empty entries, so each seat keeps its index even when the last
        // seats have empty names or picture names.
        String[] nicknames = result.nicknames.split("@%", -1);
        String[] headPicNames = result.headPicNames.split("@%", -1);
        baseStake = result.baseStake;
        isOwner = result.ownerId == AppHelper.getLastStatus();
        takeInControl = result.takeInControl == 1;
        tableLayer.setTableInfo(roomName, roomId, baseStake, gameMode, roomType, result.ipLimit == 1, result.gpsLimit == 1);
        roundIndex = result.roundIndex;
        roundTotal = result.roundTotal;
        seatInfos = new ArrayList<>();
        // The server sends seconds: 15 becomes 15000 ms.
        operationTime = result.operationSeconds * 1000;
        // Remaining time is the full game time minus the elapsed time: 5400 - 600 leaves 4800
        // seconds.
        updateGameTime((long) result.elapsedSeconds, gameTimeSeconds - result.elapsedSeconds);
        gameStarted = false;
        Log.i(TAG, "the player operation time=" + operationTime);
        mySeat = result.seatIndex;
        creditLimit = result.credit;
        // The seat index is dropped when it is out of range or the server lists another user in
        // that seat, and the user is then treated as a watcher.
        if (mySeat != -1 && (mySeat >= playerCount || result.userIds[mySeat] != AppHelper.getLastStatus())) {
            mySeat = -1;
            Log.e(TAG, "Error sitting position:" + mySeat);
        }
        Log.i(TAG, "playerSeatPosition====" + mySeat);
        menuLayer.setOwnerOptionVisible(isOwner);
        menuLayer.hideShareOnState(roomType);
        // Whole minutes left: 4800 seconds gives 80.
        remainingGameTime = (gameTimeSeconds - result.elapsedSeconds) / 60;
        menuLayer.setRoomMinutes(remainingGameTime);
        takenInChips = result.takenInChips;
        minTakeInRate = result.minTakeInRate;
        maxTakeInRate = result.maxTakeInRate;
        menuLayer.setButtonsEnabled(true);
        // Each seat is sat down with its snapshot data or stood up, and its SeatInfo is appended
        // in seat order so that seatInfos.get(seat) matches seats[seat].
        for (int seat = 0; seat < playerCount; seat++) {
            SeatInfo info = new SeatInfo();
            int userId = result.userIds[seat];
            Bitmap avatar = HeadImgLoader.getDefaultAvatarBitmap(activity, result.headTypes[seat]);
            if (userId != -1) {
                // "-1" means no custom picture. Otherwise the default avatar shows until the
                // download posts MSG_HEAD_LOADED.
                if (!headPicNames[seat].equals("-1")) {
                    downloadHeadPic(seat, userId, headPicNames[seat]);
                }
                seats[seat].sitDown(userId, Byte.valueOf(result.headTypes[seat]), nicknames[seat], avatar,
                        result.seatChips[seat], 0, PlayerStatus.PLAYER_STATUS_PLAYING);
            } else {
                if (seats[seat].isSeated()) {
                    Log.e(TAG, "InitData: Seat:" + seat + " chips -1!!!");
                }
                seats[seat].standUp();
            }
            info.userId = userId;
            info.nickname = nicknames[seat];
            info.chips = result.seatChips[seat];
            info.headPicName = headPicNames[seat];
            info.status = 1;
            info.avatar = avatar;
            seatInfos.add(info);
        }
        resetTimers();
        String headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
        Bitmap defaultAvatar = HeadImgLoader.getDefaultAvatarBitmap(activity, AppHelper.getUserInfo().get("sex").toString());
        // Own avatar: picture names -1, 0 and 1 take the default bitmap; any other name takes the
        // cached picture if there is one, else the default. An existing "pic" entry is kept in
        // that second case.
        if (!headPicName.equals("-1") && !headPicName.equals("0") && !headPicName.equals("1")) {
            if (AppHelper.getUserInfo().get("pic") == null) {
                Bitmap cachedAvatar = HeadImgLoader.getCachedHead(headPicName);
                if (cachedAvatar == null) {
                    AppHelper.getUserInfo().put("pic", defaultAvatar);
                } else {
                    AppHelper.getUserInfo().put("pic", cachedAvatar);
                }
            }
        } else {
            AppHelper.getUserInfo().put("pic", defaultAvatar);
        }
        setSeatedMenu(mySeat != -1);
        if (mySeat != -1) {
            seatInfos.get(mySeat).avatar = (Bitmap) AppHelper.getUserInfo().get("pic");
            seats[mySeat].markAsSelf();
        }
        // Server game status -2..1 matches the GameState values. The start buttons show only
        // before the game is readied, the owner and the guests getting different ones.
        if (result.gameStatus != -2) {
            tableLayer.setStartVisible(false);
            tableLayer.setGuestStartVisible(false);
        }
        if (result.gameStatus == -2) {
            gameState = GameState.BEFORE_READY;
            if (isOwner) {
                tableLayer.setStartVisible(true);
            } else {
                tableLayer.setGuestStartVisible(true);
            }
        } else if (result.gameStatus == -1) {
            gameState = GameState.READY;
        } else if (result.gameStatus == 0) {
            gameState = GameState.COUNT_DOWN;
            if (mySeat != -1) {
                clearWaitingSeats();
            }
        } else if (result.gameStatus == 1) {
            // Entry during a hand restores the dealer, turn and each seat's status, and reopens
            // the fantasy layer with its countdown when the snapshot gives the own seat a fantasy
            // flag and card count.
            gameState = GameState.PLAYING;
            dealerSeat = result.dealerSeat;
            setCurrentTurn(result.currentTurn);
            seats[dealerSeat].setDealer(true);
            for (int seat = 0; seat < playerCount; seat++) {
                setSeatStatus(seat, result.seatStatuses[seat]);
                if (seat == mySeat && !TextUtils.isEmpty(result.lastHandCards) && result.fantasyFlags[seat] > 0
                        && result.fantasyCardCounts != null && result.fantasyCardCounts[seat] > 0) {
                    fantasyLayer.startCountDown(operationTime, 1000L);
                    String[] cardTexts = result.lastHandCards.split("@%");
                    int[] cards = new int[cardTexts.length];
                    for (int i = 0; i < cardTexts.length; i++) {
                        cards[i] = Integer.valueOf(cardTexts[i]);
                    }
                    fantasyLayer.setCards(cards);
                    fantasyLayer.show();
                }
            }
            // The add-time count is reset here even when setCurrentTurn found the same seat.
            controlCallback.resetActionCount();
            controlLayer.refreshAddTimeView();
            updateTurn();
            // The turn timer resumes from the snapshot: with a 15000 ms limit and 5 seconds
            // already used it starts with 10000 ms left. If more time has passed than the limit,
            // startTurnTimer runs with the elapsed time as its length.
            int elapsed = result.turnElapsedSeconds * 1000;
            if (currentTurnSeat != -1) {
                if (operationTime < elapsed) {
                    startTurnTimer(elapsed);
                } else {
                    int remaining = operationTime - elapsed;
                    startSeatTimer(operationTime, remaining);
                }
            }
            if (result.threeHandCards != null) {
                Log.d(TAG, "threeHandCards =" + result.threeHandCards);
                // One "@,"-separated entry per seat, cards inside separated by "@%".
                String[] hands = result.threeHandCards.split("@,");
                // Entries for seats 0..2 are saved for restoreHandCards. A watcher sees each
                // seat's placed cards, or only its hand-card view when every entry is -1; a user
                // in seat 0 passes true as the last flag for that seat; a user in another seat
                // gets each seat's raw text.
                for (int seat = 0; seat < hands.length; seat++) {
                    String[] cardTexts = hands[seat].split("@%");
                    if (cardTexts.length > 1) {
                        int[] cards = new int[cardTexts.length];
                        boolean hasCard = false;
                        for (int i = 0; i < cardTexts.length; i++) {
                            cards[i] = Integer.valueOf(cardTexts[i]);
                            if (cards[i] != -1) {
                                hasCard = true;
                            }
                        }
                        saveHandCards(seat, cards);
                        if (mySeat == -1) {
                            if (!hasCard) {
                                seats[seat].setHandCardsVisibility(0);
                            } else {
                                seats[seat].showPlacedCards(cards, null, false, false);
                            }
                        } else if (mySeat == 0) {
                            if (seat == 0) {
                                seats[seat].showPlacedCards(cards, null, false, true);
                            } else {
                                seats[seat].showPlacedCards(cards, null, false, false);
                            }
                        } else {
                            seats[seat].showPlacedCardsText(hands[seat]);
                        }
                    }
                }
            }
            // For a seated user, three cards go on the table with the confirm button and five are
            // shown as the own hand (as text outside seat 0); other counts show nothing.
            if (mySeat != -1) {
                if (result.lastHandCards != null) {
                    Log.d(TAG, "lastHandCards =" + result.lastHandCards);
                    String[] cardTexts = result.lastHandCards.split("@%");
                    if (cardTexts.length == 3) {
                        playerLayer.showCardsOnTable(cardTexts);
                        playerLayer.setConfirmVisibility(View.VISIBLE);
                    } else if (cardTexts.length == 5) {
                        if (mySeat == 0) {
                            seats[mySeat].showHandCards(cardTexts, true);
                        } else {
                            seats[mySeat].showLastHandText(result.lastHandCards);
                        }
                        playerLayer.setOptionBgVisibility(View.INVISIBLE);
                        playerLayer.setConfirmVisibility(View.VISIBLE);
                    }
                }
                // The fold cards are replaced in full from the snapshot list.
                if (result.foldCards != null) {
                    Log.d(TAG, "foldArray =" + result.foldCards);
                    playerLayer.clearFoldCards();
                    String[] folds = result.foldCards.split("@%");
                    for (int i = 0; i < folds.length; i++) {
                        playerLayer.addFoldCard(Integer.valueOf(folds[i]).intValue());
                    }
                }
                // A positive hand stage shows the next-hand button with that value.
                if (result.handStage > 0) {
                    playerLayer.setStartNextVisible(0, result.handStage);
                }
            }
        }
        // Seats held in keep-seat status show their remaining keep time, whatever the game state.
        for (int seat = 0; seat < playerCount; seat++) {
            if (result.seatStatuses[seat] == PlayerStatus.PLAYER_STATUS_KEEP_SEAT.getValue()) {
                seats[seat].showKeepSeatTime(result.keepSeatTimes[seat]);
            }
        }
        if (mySeat != -1) {
            clearWaitingSeats();
        } else {
            showEmptySeats();
        }
        // A paused room is shown paused one second later through MSG_PAUSE_GAME, which carries the
        // pause seconds in arg1.
        if (result.pauseSeconds > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_PAUSE_GAME, result.pauseSeconds, 0), 1000L);
            isPaused = true;
        }
        // A fresh snapshot ends any take-in wait display and zeroes its deadline.
        hideTakeInPending();
        if (isOwner) {
            ThreadUtil.executeQueued(new PineappleResetRunnable(this));
        }
    }

    /**
     * Seat -1 marks a watcher's avatar. The callback posts MSG_HEAD_LOADED with the seat and user
     * id, so the main handler can drop a picture whose seat now has another occupant.
     */
    private void downloadHeadPic(int seat, int userId, String headPicName) {
        HeadImgLoader.loadHead(headPicName, new HeadPicCallback(seat, userId));
    }

    /**
     * Status 0 is shown as status 1; every other value passes through unchanged.
     */
    private void setSeatStatus(int seat, int status) {
        int value = status == 0 ? 1 : status;
        seats[seat].setStatus(PlayerStatus.fromValue(value));
    }

    /**
     * Keeps only seats 0, 1 and 2, ignoring others. The array is stored by reference, not copied.
     */
    private void saveHandCards(int seat, int[] cards) {
        if (seat == 0) {
            this.firstSeatCards = cards;
        } else if (seat == 1) {
            secondSeatCards = cards;
        } else if (seat == 2) {
            thirdSeatCards = cards;
        }
    }

    /**
     * Does nothing when the seat is unchanged. Otherwise it resets the add-time count and, when
     * the turn goes to a seat other than the user's, clears actionSent.
     */
    private void setCurrentTurn(int seat) {
        if (this.currentTurnSeat != seat) {
            Log.i(TAG, "next id: " + seat + "" + mySeat);
            controlCallback.resetActionCount();
            this.currentTurnSeat = seat;
            if (this.currentTurnSeat != mySeat) {
                actionSent = false;
            }
        }
    }

    /**
     * Positive seconds become a deadline on the elapsedRealtime clock; zero or negative values are
     * stored unchanged rather than as a deadline. -1 also skips scheduling the warning.
     */
    private void setGameRemainTime(int seconds) {
        if (seconds > 0) {
            gameEndTime = SystemClock.elapsedRealtime() + seconds * 1000;
        } else {
            gameEndTime = seconds;
        }
        menuLayer.startCountdown((long) seconds);
        if (handler != null && seconds != -1) {
            long remainMillis = seconds * 1000;
            if (remainMillis >= 0L) {
                handler.removeMessages(MSG_GAME_TIME_WARNING);
                // Warn five minutes before the game ends.
                long delay = remainMillis - 300000L;
                // Example: 1200 seconds left posts MSG_GAME_TIME_WARNING after 900000 ms; with
                // less than five minutes left nothing is posted.
                if (delay >= 0L) {
                    handler.sendEmptyMessageDelayed(MSG_GAME_TIME_WARNING, delay);
                }
            }
        }
    }

    /**
     * Any elapsed time means the game has begun, so BEFORE_READY moves to READY and both start
     * buttons hide.
     */
    private void updateGameTime(long elapsedSeconds, int remainSeconds) {
        if (elapsedSeconds != 0L) {
            if (gameState == GameState.BEFORE_READY) {
                gameState = GameState.READY;
            }
            tableLayer.setStartVisible(false);
            tableLayer.setGuestStartVisible(false);
        }
        setGameRemainTime(remainSeconds);
    }

    /**
     * Reuses one CommonDialogs and does nothing while its dialog is showing. Both buttons go to a
     * TrustDialogClickListener that receives the type and the text resource.
     */
    private void showTextDialog(int textRes, int type, String message, String extra) {
        if (textDialog == null) {
            textDialog = new CommonDialogs();
        }
        if (textDialog.normalDialog == null || !textDialog.normalDialog.isShowing()) {
            textDialog.showTextDialog(activity, textRes, message, extra);
            TrustDialogClickListener listener = new TrustDialogClickListener(this, type, textRes);
            textDialog.yesButton.setOnClickListener(listener);
            textDialog.cancelButton.setOnClickListener(listener);
            textDialog.normalDialog.setCancelable(true);
        }
    }

    /** Hands a table action (a seat or option choice) to the delayed-message handler. */
    final void postActionResult(int action) {
        if (delayHandler != null) {
            delayHandler.sendEmptyMessage(action);
        }
    }

    /** The system bars changed: the hand cards hidden during a seat animation are drawn again. */
    final void refreshImmersive() {
        restoreHandCards();
    }

    /**
     * Queues PineappleSendRunnable for the seat on ThreadUtil's queued executor.
     */
    final void runSeatTask(int seat) {
        ThreadUtil.executeQueued(new PineappleSendRunnable(this, seat));
    }

    /**
     * Before the game is readied this only shows a toast; otherwise it opens a one-button dialog
     * whose confirm goes to DialogCancelListener.
     */
    private void showDismissDialog() {
        if (gameState == GameState.BEFORE_READY) {
            Toast.makeText(activity.getApplicationContext(), R.string.group_exit_tip, Toast.LENGTH_SHORT).show();
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_onebtn_in_game, null);
            Dialog dialog = new Dialog(activity, R.style.MYdialog);
            Button confirmButton = (Button) view.findViewById(R.id.confirm);
            DialogCancelListener listener = new DialogCancelListener(this, dialog);
            view.findViewById(R.id.confirm).setOnClickListener(listener);
            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**
     * Builds the standings: an optional special row when field141 is not -1, one row per player
     * with buy-in, profit and hands, then one watcher per entry with a cached, default or
     * downloading avatar. A non-zero status passes empty lists to the menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatcherListResult(PacketFormats.Packet185 result) {
        Vector<PlayerSeat> players = new Vector<>();
        Vector<WatcherItem> watchers = new Vector<>();
        if (result.status == 0) {
            // The standings name the watchers by position; the position stands for the id.
            int[] watcherIds = new int[result.watcherSexes == null ? 0 : result.watcherSexes.length];
            for (int i = 0; i < watcherIds.length; i++) {
                watcherIds[i] = i;
            }
            if (result.field141 != -1) {
                players.add(PlayerSeat.createStateSpecial(result.field141));
            }
            if (result.userIds.length > 0) {
                // Split with limit -1 so trailing empty names keep their index.
                String[] names = result.nicknames.split("@%", -1);
                for (int i = 0; i < result.userIds.length; i++) {
                    players.add(new PlayerSeat(result.userIds[i], names[i], result.buyIns[i],
                            result.profits[i], result.hands[i]));
                }
            }
            if (watcherIds.length > 0) {
                String[] names = result.watcherNicknames.split("@%");
                String[] headPics = result.watcherHeadPicNames.split("@%");
                for (int i = 0; i < watcherIds.length; i++) {
                    WatcherItem item;
                    if (!headPics[i].equals("-1")) {
                        Bitmap cachedAvatar = HeadImgLoader.getCachedHead(headPics[i]);
                        if (cachedAvatar == null) {
                            item = new WatcherItem(watcherIds[i], names[i],
                                    HeadImgLoader.getDefaultAvatarBitmap(activity, result.watcherSexes[i]));
                            Log.d("SituationWatcher", "downloadHeadPic,id:" + watcherIds[i]);
                            downloadHeadPic(-1, watcherIds[i], headPics[i]);
                        } else {
                            item = new WatcherItem(watcherIds[i], names[i], cachedAvatar);
                        }
                    } else {
                        item = new WatcherItem(watcherIds[i], names[i],
                                HeadImgLoader.getDefaultAvatarBitmap(activity, result.watcherSexes[i]));
                    }
                    watchers.add(item);
                }
            }
        }
        menuLayer.updateSituation(players, watchers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPropPurchaseResult(PacketFormats.BuyInResultEvent result) {
        handlePropPurchase(result.status, result.seatChips, result.userId, result.myChips);
    }

    /**
     * Code 0 adds the extra time to the buyer's seat and, when the buyer is the user, takes the
     * cost off the user's chips without going below 0: 150 chips and a cost of 200 store 0. Code 2
     * reports too few chips. Any non-zero code clears actionSent, and the add-time view is
     * refreshed in every case.
     */
    public void handlePropPurchase(byte code, int amount, int userId, int cost) {
        if (code == 0) {
            for (int i = 0; i < playerCount; i++) {
                PokerPlayerData seat = playerLayer.getSeatAt(i);
                if (seat != null && seat.getUserId() > 0 && seat.getUserId() == userId) {
                    seat.addExtraTime(amount);
                    break;
                }
            }
            if (userId == AppHelper.getLastStatus()) {
                actionSent = false;
                int chips = Integer.valueOf(AppHelper.getUserInfo().get("chips").toString()).intValue() - cost;
                int leftChips = chips < 0 ? 0 : chips;
                AppHelper.getUserInfo().put("chips", leftChips);
                Toast.makeText(activity, activity.getString(R.string.cost_chips, Integer.valueOf(cost)), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (code == 2) {
            Toast.makeText(activity, R.string.not_enough_chips, Toast.LENGTH_SHORT).show();
        }
        if (code != 0) {
            actionSent = false;
        }
        controlLayer.refreshAddTimeView();
    }

    /**
     * Status 0 resumes: menus return to menuEnabled and the add-time button comes back on the
     * user's turn. Status 1 pauses, and any other status shows an error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseGameResult(PacketFormats.Packet187 result) {
        Log.d(TAG, "dealPauseGame");
        if (result.status == 0) {
            controlLayer.setPauseState(false, isOwner, result.field130);
            menuLayer.setStandUpEnabled(true);
            menuLayer.setButtonsEnabled(menuEnabled);
            playerLayer.setCountDownSuspended(false);
            setSeatsPaused(false);
            isPaused = false;
            if (currentTurnSeat == mySeat && mySeat != -1) {
                controlLayer.setAddTimeVisible(true);
            }
        } else if (result.status == 1) {
            controlLayer.setPauseState(true, isOwner, result.field130);
            menuLayer.setStandUpEnabled(false);
            playerLayer.setCountDownSuspended(true);
            setSeatsPaused(true);
            isPaused = true;
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skips registration while the activity is finishing or already registered; EventBus rejects a
     * second register of the same subscriber.
     */
    private void registerEventBus() {
        if (!activity.isFinishing() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * MainHandler is created here with the default constructor, so its messages run on the thread
     * that ran onCreate.
     */
    private void initHandlers() {
        handler = new MainHandler();
        messageCallback = new PineappleMessageHandler(this);
        delayHandler = new WeakHandler(messageCallback);
    }

    /**
     * Keep-seat mode sends a login with zero coordinates; otherwise trySitDown applies the take-in
     * checks.
     */
    public void sitDown(int seat) {
        if (keepSeatMode) {
            gameClient.sendLoginDefault(seat, "0", "0");
        } else {
            trySitDown(seat, true);
        }
    }

    /**
     * Sits at once when enough chips are already taken in. Otherwise a pending take-in shows a
     * wait notice; a user with at least baseStake chips, enough credit and at least smallBlind +
     * charge gets the take-in dialog with the seat saved in pendingSeat; a shortfall opens the
     * not-enough-coin dialog. After a refusal a watcher is offered the empty seats again.
     */
    final void trySitDown(int seat, boolean prompt) {
        if (takenInChips >= baseStake) {
            requestSitDown(seat, prompt);
        } else if (takeInPendingUntil > 0L) {
            notificationLayer.showWaitText(R.string.take_in_pending);
        } else if (userChips >= baseStake) {
            if (takenInChips < baseStake) {
                if (!checkCredit()) {
                    if (mySeat == -1) {
                        showEmptySeats();
                    }
                    return;
                }
                // Example: small blind 200, charge 50 and 100 chips give a shortfall of 150.
                if (userChips < smallBlind + charge) {
                    showNotEnoughCoin(smallBlind + charge - userChips);
                    if (mySeat == -1) {
                        showEmptySeats();
                    }
                    return;
                }
                showTakeIn();
                // onTakeInResult reads pendingSeat to finish or drop this sit once the take-in is
                // decided.
                this.pendingSeat = seat;
            } else {
                requestSitDown(seat, prompt);
            }
            clearWaitingSeats();
        } else {
            showNotEnoughCoin(smallBlind + charge - userChips);
            if (mySeat == -1) {
                showEmptySeats();
            }
        }
    }

    /**
     * Without the GPS restriction the sit goes out with coordinates "0"; otherwise
     * LocationRequestRunnable is posted with the seat and the prompt flag.
     */
    public void requestSitDown(int seat, boolean prompt) {
        if (!gpsRestrict) {
            gameClient.sitDown(seat, "0", "0");
        } else if (activity != null) {
            ThreadUtil.post(new LocationRequestRunnable(this, seat, prompt));
        }
    }

    private void showIpTip() {
        if (ipTipDialog == null && activity != null) {
            ipTipDialog = new CommonDialogs();
            ipTipDialog.showNoTitleOneButtonDialog(activity, R.string.ip_tip_text2, R.string.yes);
        } else if (ipTipDialog.noticeDialog != null && !ipTipDialog.tipDialog.isShowing()) {
            ipTipDialog.showNoTitleOneButtonDialog(activity, R.string.ip_tip_text2, R.string.yes);
        }
    }

    /**
     * The message is the prefix text, the shortfall and the suffix text; both buttons share one
     * ConfirmClickListener.
     */
    public void showNotEnoughCoin(int amount) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notitle_morebet, null);
        notEnoughCoinDialog = new Dialog(activity, R.style.MYdialog);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        Button confirmButton = (Button) view.findViewById(R.id.confirm);
        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        contentView.setText(activity.getResources().getString(R.string.tip_no_enough_coin_prex)
                + Integer.toString(amount)
                + activity.getResources().getString(R.string.tip_no_enough_coin_fix));
        confirmButton.setText(R.string.yes);
        ConfirmClickListener listener = new ConfirmClickListener(this);
        cancelButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        notEnoughCoinDialog.setContentView(view);
        notEnoughCoinDialog.show();
    }

    /**
     * Only a seated user who is playing in a running hand is asked to confirm (exitDialogType 1);
     * everyone else leaves at once.
     */
    public void requestExit() {
        if (mySeat != -1 && isSeatPlaying(mySeat) && gameState == GameState.PLAYING) {
            exitDialog = new CommonDialogs();
            exitDialogType = 1;
            if (mySeat != -1 && isSeatPlaying(mySeat)) {
                exitDialog.showConfirm(activity, R.string.playing_out_room, R.string.yes, R.string.cancel);
            } else {
                exitDialog.showConfirm(activity, R.string.out_room, R.string.yes, R.string.cancel);
            }
            ResultDialogClickListener listener = new ResultDialogClickListener(this);
            exitDialog.yesButton.setOnClickListener(listener);
            exitDialog.cancelButton.setOnClickListener(listener);
        } else {
            exitRoom();
        }
    }

    private void sendKeepSeat(boolean keep) {
        gameClient.setKeepSeat(keep);
    }

    /**
     * Passes both values to sendDiscard unchanged.
     */
    final void sendSeatRequest(int first, int second) {
        gameClient.sendDiscard(first, second);
    }

    final void runOwnerTask() {
        ThreadUtil.executeQueued(new PineappleResetRunnable(this));
    }

    /**
     * Opens the settings panel with the next take-in rates and whether the game has not started
     * yet. It reads "idou" from the user info map with an Integer cast, so that entry must hold an
     * Integer.
     */
    final void showOwnerOptions() {
        ownerOptionDialog = new SettingsPanel();
        ownerOptionDialog.show(activity, nextMinTakeInRate, nextMaxTakeInRate, advancedSetting, takeInControl, false, true,
                true, 0, !gameStarted, ((Integer) AppHelper.getUserInfo().get("idou")).intValue(), baseStake);
        ownerOptionDialog.setCallback(new TableOperationListener(this));
    }

    /**
     * Runs ServerSyncRunnable on the cached pool; used by onResume after an entry and by the
     * MSG_RECONNECT retry.
     */
    final void reenterRoom() {
        ThreadUtil.executeCached(new ServerSyncRunnable(this));
    }

    /**
     * Clears all pending UI messages and table actions so nothing from the broken session runs,
     * then starts ServerReconnectRunnable. The loading dialog shows only on the first call of a
     * reconnect, and a failure to show it is ignored.
     */
    final void reconnect() {
        Log.i(TAG, "reconnect");
        if (!reconnecting) {
            reconnecting = true;
            if (reconnectLoading != null && !activity.isFinishing() && !reconnectLoading.isShowing()) {
                try {
                    reconnectLoading.show();
                } catch (Exception e) {
                    // Failing to show the loading dialog must not stop the reconnect.
                }
            }
        }
        handler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        ThreadUtil.executeCached(new ServerReconnectRunnable(this));
    }

    /**
     * On the user's turn this enables confirm and shows the add-time button, or stops the
     * countdown when autoActionMode is 1; otherwise it hides the add-time button.
     */
    public void updateTurn() {
        Log.i(TAG, currentTurnSeat + "'s turn");
        if (mySeat != -1 && mySeat == currentTurnSeat) {
            playerLayer.setConfirmEnabled(true);
            if (autoActionMode == 1) {
                if (mySeat == currentTurnSeat) {
                    controlLayer.getCountDownView().stop();
                }
            } else {
                controlLayer.setAddTimeVisible(true);
            }
        } else if (autoActionMode == 1) {
            if (mySeat == currentTurnSeat) {
                controlLayer.getCountDownView().stop();
            }
        } else {
            controlLayer.setAddTimeVisible(false);
        }
    }

    public void setUserChips(int userChips) {
        this.userChips = userChips;
        AppHelper.getUserInfo().put("chips", this.userChips);
    }

    private void checkSeatState() {
        if (mySeat != -1 && gameState != GameState.PLAYING) {}
    }

    /**
     * Adds to the seat's recorded chips: 500 plus a result of -120 gives 380.
     */
    private void addSeatChips(int seat, int amount) {
        setSeatChips(seat, seatInfos.get(seat).chips + amount);
    }

    /**
     * Counts seats with bets on the table. With none the round ends at once; otherwise each such
     * seat collects its bet, and the shared AnimationCountListener, given that count, takes over.
     */
    private void updateChipsPool(int[] pools) {
        int betSeatCount = 0;
        for (int i = 0; i < playerCount; i++) {
            if (seats[i].isSeated() && seats[i].getBetChips() > 0) {
                betSeatCount++;
            }
        }
        if (betSeatCount == 0) {
            onOneRoundEnd();
        } else {
            AnimationCountListener counter = new AnimationCountListener(this, betSeatCount);
            for (int i = 0; i < playerCount; i++) {
                if (seats[i].isSeated() && seats[i].getBetChips() > 0) {
                    seats[i].collectBet(counter);
                }
            }
        }
    }

    /**
     * Resets every seat for the next betting round; called directly or through
     * AnimationCountListener.
     */
    final void onOneRoundEnd() {
        Log.i(TAG, "onOneRoundEnd");
        for (int i = 0; i < playerCount; i++) {
            seats[i].resetForNewRound();
        }
    }

    private boolean isSeatPlaying(int seat) {
        return seats[seat].getStatus() == PlayerStatus.PLAYER_STATUS_PLAYING;
    }

    /**
     * Lowers the desk total by the bet amount.
     */
    public void onBetChips(int seat, int amount) {
        setChipsTotalInDesk(chipsTotalInDesk - amount);
    }

    /**
     * Skipped while the activity finishes. Drops pending table actions, sets COUNT_DOWN, zeros the
     * desk total, resets every seat and clears its rows, and offers the empty seats when the user
     * has no valid seat.
     */
    private void clearData() {
        if (!activity.isFinishing()) {
            Log.i(TAG, "clearData");
            delayHandler.removeCallbacksAndMessages(null);
            gameState = GameState.COUNT_DOWN;
            setChipsTotalInDesk(0);
            menuLayer.setButtonsEnabled(true);
            menuLayer.setButtonsEnabled(true);
            for (int i = 0; i < playerCount; i++) {
                resetSeat(i);
                if (seats[i].getPineappleView() != null) {
                    seats[i].getPineappleView().clearRows();
                }
            }
            if (mySeat < 0 || mySeat >= playerCount) {
                showEmptySeats();
            }
        }
    }

    /**
     * True when even the minimum take-in would pass (maxTakeInRate + 1) units. Example: unit 200
     * with rates 1..4 is full once takenInChips + 200 > 1000, that is, above 800.
     */
    final boolean isTakeInFull() {
        return takenInChips + takeInUnit * minTakeInRate > takeInUnit * maxTakeInRate + takeInUnit;
    }

    /**
     * Needs the minimum take-in plus the fee AppHelper.calcFee works out on that amount.
     */
    private boolean hasEnoughChipsForTakeIn() {
        return userChips >= takeInUnit * minTakeInRate + AppHelper.calcFee(takeInUnit * minTakeInRate);
    }

    /**
     * Clearing roomEntered makes onResume send the entry request again after the store;
     * returningFromShop makes that reply reset the player layer, and onActivityResult re-registers
     * for events.
     */
    final void goToShop() {
        roomEntered = false;
        returningFromShop = true;
        Intent intent = new Intent(activity, StoreActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_STORE);
    }

    /**
     * Fails when the credit limit is below the minimum take-in, for example credit 100 against
     * 200. A seated user gets a toast, a watcher a dialog.
     */
    private boolean checkCredit() {
        boolean enough = true;
        if (creditLimit < takeInUnit * minTakeInRate) {
            if (mySeat != -1) {
                Toast.makeText(activity, R.string.take_in_credit_not_enough, Toast.LENGTH_LONG).show();
            } else {
                new CommonDialogs().showNoTitleOneButtonDialog(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
            }
            enough = false;
        }
        return enough;
    }

    /**
     * While an approval is pending it only explains the wait. Otherwise, with enough credit and
     * chips and room under the cap, it offers the rates from AppHelper.CHOICES_8 (advanced rooms)
     * or CHOICES_4, cut to the range the checks allow.
     */
    final void showTakeIn() {
        if (System.currentTimeMillis() < takeInPendingUntil) {
            if (mySeat != -1 && seats[mySeat].getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_SHORT).show();
            } else {
                notificationLayer.showWaitText(R.string.take_in_pending);
            }
        } else if (checkCredit()) {
            if (!hasEnoughChipsForTakeIn()) {
                showTakeInNotEnough();
            } else {
                if (!isTakeInFull()) {
                    String tip = null;
                    int unit = this.takeInUnit;
                    int[] rates;
                    if (advancedSetting) {
                        rates = AppHelper.CHOICES_8;
                    } else {
                        rates = AppHelper.CHOICES_4;
                    }
                    int start;
                    // The first offered index is the first rate not below minTakeInRate.
                    for (start = 0; rates[start] < minTakeInRate; start++) {}
                    int end = 0;
                    boolean creditLimited;
                    // Offer rates until the seat limit, the user's chips or the credit limit is reached.
                    while (true) {
                        // Example: unit 200, maximum rate 4 and 400 already taken in: a rate r
                        // passes the seat check while r * 200 + 400 <= 1000, so up to 3.
                        if (end >= rates.length || rates[end] > maxTakeInRate
                                || rates[end] * this.takeInUnit + takenInChips > (maxTakeInRate + 1) * this.takeInUnit
                                || rates[end] * this.takeInUnit + AppHelper.calcFee(rates[end] * this.takeInUnit) > userChips) {
                            creditLimited = false;
                            break;
                        }
                        // A rate above the credit limit also ends the list, and the dialog then
                        // names the largest offered amount as the credit ceiling.
                        if (rates[end] * this.takeInUnit > creditLimit) {
                            creditLimited = true;
                            break;
                        }
                        end++;
                    }
                    // With no rate left to offer, nothing is shown.
                    if (end <= start) {
                        Log.e(TAG, "Error take in chips!");
                        return;
                    }
                    // copyOfRange leaves out index end, so only rates that passed every check
                    // remain.
                    int[] availableRates = Arrays.copyOfRange(rates, start, end);
                    String limitTip = creditLimited
                            ? activity.getString(R.string.take_in_credit_value_limit,
                            Integer.valueOf(availableRates[availableRates.length - 1] * this.takeInUnit)) : tip;
                    takeInDialog = new CommonDialogs();
                    takeInDialog.showTakeInDialog(activity, userChips, unit, availableRates, limitTip);
                    LocationButtonClickListener listener = new LocationButtonClickListener(this);
                    takeInDialog.yesButton.setOnClickListener(listener);
                    takeInDialog.cancelButton.setOnClickListener(listener);
                    return;
                }
                Log.e(TAG, "Error take in chips!");
                if (mySeat == -1) {
                    showEmptySeats();
                }
            }
        }
    }

    /**
     * Non-cancelable dialog offering the store, with ResetOnDismissListener running when it is
     * dismissed.
     */
    private void showTakeInNotEnough() {
        CommonDialogs dialogs = new CommonDialogs();
        dialogs.showConfirmDialog(activity, R.string.take_in_not_enough_title, R.string.take_in_not_enough_info,
                R.string.go_to_shop, R.string.cancel);
        DialogButtonClickListener listener = new DialogButtonClickListener(this, dialogs);
        dialogs.normalDialog.setOnDismissListener(new ResetOnDismissListener(this));
        dialogs.yesButton.setOnClickListener(listener);
        dialogs.cancelButton.setOnClickListener(listener);
        dialogs.normalDialog.setCancelable(false);
    }

    /**
     * Ignores out-of-range seats and calls made before seatInfos exists.
     */
    private void setSeatChips(int seat, int chips) {
        if (seat >= 0 && seat < playerCount && seatInfos != null) {
            seatInfos.get(seat).chips = chips;
            if (seat == mySeat) {
                takenInChips = chips;
            }
            seats[seat].setChips(chips);
        }
    }

    /**
     * Clears the dealer mark. An occupied seat shows its sit button only to a watcher; an empty
     * seat shows its mark.
     */
    private void resetSeat(int seat) {
        seats[seat].setDealer(false);
        if (seats[seat].isSeated()) {
            seats[seat].showSitButton(mySeat == -1);
        } else {
            seats[seat].setMarkVisible(true);
        }
    }

    private void setChipsTotalInDesk(int chipsTotalInDesk) {
        Log.d(TAG, "setChipsTotalInDesk:" + chipsTotalInDesk);
        this.chipsTotalInDesk = chipsTotalInDesk;
    }

    /**
     * Sends leave for the user's seat (-1 for a watcher) and starts a 10 second Timer that runs
     * HeartbeatTimerTask on the Timer's own thread; onSitStandResult types 3 and 4 cancel it.
     */
    public void exitRoom() {
        if (menuLayer != null) {
            menuLayer.dismissMenus();
            menuLayer.dismissDialogs();
        }
        if (exitLoading != null) {
            exitLoading.show();
        }
        gameClient.leaveRoom(mySeat);
        leaveTimer = new Timer();
        leaveTimer.schedule(new HeartbeatTimerTask(this), 10000L);
    }

    /**
     * Leaves without a leave request: MSG_LEAVE_ROOM stores the chips, runs ActionResetRunnable
     * and finishes the activity.
     */
    public void closeRoom() {
        if (menuLayer != null) {
            menuLayer.dismissMenus();
            menuLayer.dismissDialogs();
        }
        if (exitLoading != null) {
            exitLoading.show();
        }
        handler.sendEmptyMessage(MSG_LEAVE_ROOM);
    }

    public void standUp() {
        gameClient.standUp(mySeat);
    }

    /**
     * Both location listeners are removed before their references are dropped, so no fix is
     * delivered after the screen is gone.
     */
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        releaseVoiceChat();
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        if (exitLoading != null && exitLoading.isShowing()) {
            exitLoading.dismiss();
        }
        exitLoading = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (locationManager != null) {
            if (sitLocationListener != null) {
                locationManager.removeUpdates(sitLocationListener);
            }
            if (takeInLocationListener != null) {
                locationManager.removeUpdates(takeInLocationListener);
            }
        }
        locationManager = null;
        sitLocationListener = null;
        takeInLocationListener = null;
    }

    public void setSeatedMenu(boolean seated) {
        menuLayer.setStandUpVisible(seated);
    }

    public void finishActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * Switches between mute and volume step 7, updating the menu's mute icon, voice playback
     * volume and the voice button together.
     */
    final void toggleSound() {
        int[] settings = new int[3];
        settings[1] = AppHelper.secondSoundSetting;
        settings[2] = AppHelper.thirdSoundSetting;
        if (volume == 0) {
            volume = 7;
            settings[0] = 7;
            menuLayer.setMuteState(false);
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceVisibility(0);
        } else {
            volume = 0;
            settings[0] = 0;
            menuLayer.setMuteState(true);
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceVisibility(4);
        }
        soundPlayer.setVolume(volume * volumeUnit);
    }

    /**
     * Stops every seat timer and the shared countdown view.
     */
    private void resetTimers() {
        for (PokerPlayerData seat : seats) {
            seat.stopTimer();
        }
        controlLayer.getCountDownView().stop();
    }

    /**
     * Starts the current seat's timer with the given length and a remaining value of 0.
     */
    private void startTurnTimer(int duration) {
        startSeatTimer(duration, 0);
    }

    /**
     * Converts milliseconds to whole seconds, so 15000 and 10000 become 15 and 10. It does nothing
     * when no valid seat has the turn, and shows the timer paused while isPaused is set.
     */
    private void startSeatTimer(int duration, int remaining) {
        if (currentTurnSeat >= 0 && currentTurnSeat < seats.length) {
            seats[currentTurnSeat].startTimer(duration / 1000, remaining / 1000);
            if (isPaused) {
                playerLayer.setCountDownSuspended(true);
                seats[currentTurnSeat].setPaused(true);
            }
        }
    }

    /**
     * Undoes showEmptySeats: seats offered for sitting go back to FREE and hide their waiting
     * view.
     */
    private void clearWaitingSeats() {
        for (PokerPlayerData seat : seats) {
            if (seat.getStatus() == PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                seat.setStatus(PlayerStatus.PLAYER_STATUS_FREE);
                seat.hideWaiting();
            }
        }
    }

    /**
     * Marks each empty seat WAIT_FOR_PLAYER and shows its waiting view, which offers it to the
     * user.
     */
    final void showEmptySeats() {
        for (PokerPlayerData seat : seats) {
            if (!seat.isSeated()) {
                seat.setStatus(PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER);
                seat.showWaiting();
            }
        }
    }

    /**
     * Chat runs in a temporary group named after the room id, shared by everyone in the room.
     */
    private void initVoiceChat() {
        playerLayerCallback = new PlayerLayerCallback();
        if (playerLayer != null) {
            playerLayer.setCallbacks(playerLayerCallback);
        }
        String roomKey = String.valueOf(roomId);
        chatSession = ImChatManager.getInstance().newTempGroupChat(roomKey, new ChatMessageListener());
    }

    /**
     * Afterwards pendingVoiceMessages is null, so queueVoiceMessage and startPlayVoiceMessage do
     * nothing.
     */
    private void releaseVoiceChat() {
        if (playerLayer != null) {
            playerLayer.setCallbacks((PineapplePlayerLayer.RotationCallbacks) null);
        }
        playerLayerCallback = null;
        stopRecordVoice(true);
        stopPlayVoiceMessage();
        if (pendingVoiceMessages != null) {
            pendingVoiceMessages.clear();
            pendingVoiceMessages = null;
        }
        if (chatSession != null) {
            chatSession.close();
            chatSession.release();
        }
    }

    /**
     * Returns null for a null or empty id; a non-numeric id throws NumberFormatException.
     */
    private PokerPlayerData findSeatByUserId(String userId) {
        return playerLayer != null && userId != null && !userId.isEmpty()
                ? playerLayer.findSeatById(Integer.valueOf(userId).intValue()) : null;
    }

    /**
     * Ends any earlier recording first. Without permission it requests RECORD_AUDIO with code 100
     * and returns false, and onRequestPermissionsResult shows a toast on denial.
     */
    private boolean startRecordVoice() {
        boolean started = true;
        stopRecordVoice(true);
        if (VoiceRecorder.hasPermission(activity.getApplicationContext())) {
            recordingPath = chatSession.getAvatarPath();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"},
                    REQUEST_CODE_RECORD_AUDIO);
            started = false;
        }
        return started;
    }

    /**
     * Acts only while recordingPath is set. VoiceRecordFinishTask runs 500 ms later on a Handler
     * bound to the calling thread's looper, so the caller needs one.
     */
    private void stopRecordVoice(boolean cancel) {
        if (recordingPath != null && !recordingPath.isEmpty()) {
            if (cancel) {
                Log.d(TAG, "stopRecordVoiceInternal cancel");
            }
            new Handler().postDelayed(new VoiceRecordFinishTask(this, cancel), 500L);
        }
    }

    /**
     * 0 when no chat session exists.
     */
    private int getRecordVolume() {
        return chatSession == null ? 0 : chatSession.getRecordMaxCount();
    }

    /**
     * Drops messages while the screen is paused or after voice chat was released.
     */
    private void queueVoiceMessage(IMMessage message) {
        if (message != null && pendingVoiceMessages != null && resumed) {
            pendingVoiceMessages.add(message);
        }
    }

    /**
     * Plays only when nothing is playing: the first voice entry is taken off the queue. Without
     * storage permission it is parked in pendingVoiceMessage for playPendingVoiceMessage.
     */
    final void startPlayVoiceMessage() {
        if (playingVoiceMessage == null && pendingVoiceMessages != null && !pendingVoiceMessages.isEmpty()) {
            VoiceMessage voiceMessage = null;
            for (IMMessage message : pendingVoiceMessages) {
                if (message instanceof VoiceMessage) {
                    voiceMessage = (VoiceMessage) message;
                    // Breaking right after remove keeps the for-each loop from iterating over the
                    // changed list.
                    pendingVoiceMessages.remove(message);
                    break;
                }
            }
            if (voiceMessage == null) {
                Log.d(TAG, "startPlayVoiceMessage : voiceMessage is null");
                return;
            }
            if (!StoragePermissionHandler.requestStoragePermission(activity)) {
                pendingVoiceMessage = voiceMessage;
                return;
            }
            VoicePlayer.getInstance().play(activity, String.valueOf(roomId), voiceMessage, voicePlaybackListener);
            return;
        }
        Log.d(TAG, "startPlayVoiceMessage : invalidata data");
    }

    /**
     * Plays and clears the message parked while storage permission was missing.
     */
    final void playPendingVoiceMessage() {
        if (pendingVoiceMessage != null) {
            VoicePlayer.getInstance().play(activity, String.valueOf(roomId), pendingVoiceMessage, voicePlaybackListener);
            pendingVoiceMessage = null;
        }
    }

    final void stopPlayVoiceMessage() {
        if (playingVoiceMessage != null) {
            VoicePlayer.getInstance().stop();
            hideVoicePlaying();
            playingVoiceMessage = null;
        }
    }

    /**
     * A seated sender gets the seat's playing indicator. Anyone else appears in the control layer
     * as name, or id when the name is empty, and the length in whole seconds: 4500 ms shows as
     * "4'".
     */
    public void showVoicePlaying() {
        if (playingVoiceMessage != null) {
            String senderId = playingVoiceMessage.getAddresserID();
            PokerPlayerData seat = findSeatByUserId(senderId);
            if (seat == null) {
                if (controlLayer != null) {
                    String senderName = playingVoiceMessage.getAddresserName();
                    String text = (TextUtils.isEmpty(senderName) ? senderId : senderName) + " "
                            + ((VoiceMessage) playingVoiceMessage).getVoice().getDuration() / 1000 + "'";
                    controlLayer.showVisitorName(text);
                }
            } else {
                seat.showVoicePlaying();
            }
        }
    }

    public void hideVoicePlaying() {
        if (controlLayer != null) {
            controlLayer.hideVisitorName();
        }
        if (playingVoiceMessage != null) {
            PokerPlayerData seat = findSeatByUserId(playingVoiceMessage.getAddresserID());
            if (seat != null) {
                seat.hideVoicePlaying();
            }
        }
    }

    /**
     * Only hides the indicator when the playing message came from that user; playback itself goes
     * on.
     */
    public void stopVoiceOfUser(int userId) {
        if (playingVoiceMessage != null && Integer.parseInt(playingVoiceMessage.getAddresserID()) == userId) {
            hideVoicePlaying();
        }
    }

    /**
     * Maps base stakes 1, 2, 5, 10, 25 and 50 to 40 through 140 in steps of 20; any other stake
     * gives 160.
     */
    private int getStakeLevelValue() {
        return baseStake == 1 ? 40 : baseStake == 2 ? 60 : baseStake == 5 ? 80 : baseStake == 10 ? 100
                : baseStake == 25 ? 120 : baseStake == 50 ? 140 : 160;
    }

    /**
     * Success rebuilds the table from the snapshot, after resetting the player layer following a
     * reconnect or a store trip (a seated reconnect also skips seat animations), flushes the send
     * thread and shows emojis only to seated users. Failure shows a reason for status 2 or 3, or a
     * general one, and finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoomResult(PacketFormats.EnterRoomResult result) {
        Log.d(TAG, "REQ_Enter_Room");
        enterLoading.dismiss();
        reconnectLoading.dismiss();
        if (result.status == 0) {
            if (reconnecting) {
                reconnecting = false;
                playerLayer.resetData();
                if (mySeat != -1) {
                    Log.d(TAG, "REQ_Enter_Room, no SeatAnimation");
                    playerLayer.setInstantAnimation(true);
                }
                Log.d(TAG, "REQ_Enter_Room, reconnecting, resetData");
            }
            if (returningFromShop) {
                returningFromShop = false;
                Log.d(TAG, "REQ_Enter_Room, gotoShop, resetData");
                playerLayer.resetData();
            }
            fantasyLayer.hide();
            initSeats();
            initListeners();
            initRoomData(result);
            TcpSendThread.getInstance().flushCash();
            roomEntered = true;
            if (controlLayer != null) {
                if (mySeat == -1) {
                    controlLayer.setEmojiVisibility(8);
                } else {
                    controlLayer.setEmojiVisibility(0);
                }
            }
        } else {
            int messageRes = R.string.enter_room_fail;
            if (result.status == 2) {
                messageRes = R.string.group_exit_tip;
            } else if (result.status == 3) {
                messageRes = R.string.group_create_error6;
            }
            Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.in, R.anim.out);
        }
    }

    /**
     * Code 32 with arg1 0 refreshes the own avatar from the cache or the default bitmap and
     * reloads the chip count from the user info map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message message) {
        switch (message.what) {
            case 32:
                enterLoading.dismiss();
                if (message.arg1 == 0) {
                    Bitmap defaultAvatar = BitmapFactory.decodeResource(activity.getResources(), R.drawable.avatar);
                    String headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
                    if (headPicName.equals("-1")) {
                        AppHelper.getUserInfo().put("pic", defaultAvatar);
                    } else {
                        Bitmap cachedAvatar = HeadImgLoader.getCachedHead(headPicName);
                        if (cachedAvatar == null) {
                            AppHelper.getUserInfo().put("pic", defaultAvatar);
                        } else {
                            AppHelper.getUserInfo().put("pic", cachedAvatar);
                        }
                    }
                    setUserChips(Integer.valueOf(AppHelper.getUserInfo().get("chips").toString()).intValue());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands player statistics to the player layer as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerUpdate(SpectrumRequest.SpectrumStats update) {
        playerLayer.bindSeatData(update);
    }

    /**
     * No network or a failed connect clears reconnecting and retries entry 5 seconds later through
     * MSG_RECONNECT. A send failure with code 2, a read failure or a disconnect starts a reconnect
     * unless one is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionEvent(NetworkCodes.NetworkStatus event) {
        if (event.errorType != NetworkCodes.NetworkStatus.ErrorType.NetworkNotAvailable
                && event.errorType != NetworkCodes.NetworkStatus.ErrorType.ConnectServerFail) {
            if (event.errorType == NetworkCodes.NetworkStatus.ErrorType.SendPackageFail) {
                Log.i(TAG, "SendPackageFail,msg.arg1:" + event.code + "msg.arg2:" + event.detail);
                if (event.code == 2 && !reconnecting) {
                    reconnect();
                }
            } else if ((event.errorType == NetworkCodes.NetworkStatus.ErrorType.ReadPackageFail
                    || event.errorType == NetworkCodes.NetworkStatus.ErrorType.ReadSocketDisconnected) && !reconnecting) {
                reconnect();
            }
        } else {
            Log.i(TAG, "Connect to Server Failed!");
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(MSG_RECONNECT, 0, 0), 5000L);
        }
    }

    /**
     * Status 1 rejoins the table through JoinTableRunnable on the cached pool.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNotice(PacketFormats.Packet159 notice) {
        if (notice.status == 1) {
            ThreadUtil.executeCached(new JoinTableRunnable(this));
        }
    }

    /**
     * Switch state 1 turns take-in approval on; when it is turned off, the owner's menu runs
     * startTakeIn. The toast shows at the top for the owner and centred for others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInSwitchResult(PacketFormats.TakeInSwitchEvent result) {
        if (result.status == 0) {
            takeInControl = result.switchState == 1;
            if (isOwner && result.switchState != 1) {
                menuLayer.startTakeIn();
            }
            Toast toast = Toast.makeText(activity,
                    result.switchState == 1 ? R.string.room_take_in_switch_on
                    : R.string.room_take_in_switch_off, Toast.LENGTH_LONG);
            toast.setGravity(isOwner ? Gravity.TOP : Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The own seat's ready mark follows field61: non-zero shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyStateResult(PacketFormats.Packet222 result) {
        if (result.status == 0 && mySeat >= 0 && mySeat < playerCount) {
            seats[mySeat].setMarkVisible(result.field61 != 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartGameResult(PacketFormats.Packet67 result) {
        if (result.status == 0) {
            if (gameState == GameState.BEFORE_READY) {
                gameState = GameState.READY;
            }
            tableLayer.setStartVisible(false);
            tableLayer.setGuestStartVisible(false);
        }
    }

    /**
     * A new ready phase hides every seated player's ready mark; notice.time is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyTime(PacketFormats.ReadyTimeEvent notice) {
        Log.d(TAG, "ready time is ====" + (int) notice.time);
        if (mySeat != -1) {
            setSeatedMenu(true);
        }
        for (int i = 0; i < playerCount; i++) {
            if (seats[i].isSeated()) {
                seats[i].setMarkVisible(false);
            }
        }
    }

    /**
     * Asks the send thread to resend whatever the result; success also hides the add-time button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionResult(PacketFormats.ActionResultEvent result) {
        TcpSendThread.getInstance().resendCash();
        if (result.status == 0) {
            controlLayer.setAddTimeVisible(false);
        } else {
            Log.e(TAG, "Send Action Failed!");
        }
    }

    /**
     * Status 1 shows a toast only when field61 is 3. Status 2 sits at keepSeatIndex again if no
     * message came, else shows the message. Status 3 shows keep time field131 on seat field130.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeepSeatResult(PacketFormats.Packet158 result) {
        if (result.status == 1) {
            if (result.field61 != 1 && result.field61 != 2 && result.field61 == 3) {
                Toast.makeText(activity, R.string.keep_seat_next_hand, Toast.LENGTH_LONG).show();
            }
        } else if (result.status == 2) {
            if (TextUtils.isEmpty(result.field134)) {
                trySitDown(keepSeatIndex, true);
            } else {
                new CommonDialogs()
                        .showNoTitleOneButtonDialog(activity, activity.getString(R.string.keep_seat_fail_to_sit, result.field134),
                        R.string.trust_shortest_btn_text);
            }
        } else if (result.status == 3) {
            seats[result.field130].showKeepSeatTime(result.field131);
        }
    }

    /**
     * Stands the seat up and adjusts for those left: with one seated player, ready marks and the
     * next-hand button hide; a counting-down game drops its timers and dealer; a running hand
     * loses its timer when the leaver had the turn or one player remains, and then has no turn.
     * When the leaver is the user, the user becomes a watcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStandUpNotice(PacketFormats.PlayerLeaveEvent notice) {
        byte seatIndex = notice.seat;
        int userId = notice.userId;
        if (AppHelper.getLastStatus() == userId) {
            if (controlLayer != null) {
                controlLayer.endVoiceRecord(true);
                controlLayer.setEmojiVisibility(8);
            }
            stopRecordVoice(true);
        }
        stopVoiceOfUser(userId);
        if (seats[seatIndex].isSeated()) {
            seats[seatIndex].standUp();
            seats[seatIndex].setActive(false);
            int seatedCount = 0;
            for (int i = 0; i < playerCount; i++) {
                if (seats[i].isSeated()) {
                    seatedCount++;
                }
            }
            if (seatedCount == 1) {
                for (int i = 0; i < playerCount; i++) {
                    seats[i].setMarkVisible(false);
                }
                playerLayer.setStartNextVisible(4, 0);
            }
            if (gameState == GameState.COUNT_DOWN) {
                if (seatedCount == 1) {
                    if (mySeat != -1) {
                        setSeatedMenu(true);
                    }
                    resetTimers();
                    dealerSeat = -1;
                    for (int i = 0; i < playerCount; i++) {
                        seats[i].setDealer(false);
                    }
                }
            } else if (gameState == GameState.PLAYING) {
                // Counted after the stand-up, so a hand of two drops to 1 here.
                int playingCount = 0;
                for (int i = 0; i < playerCount; i++) {
                    if (isSeatPlaying(i)) {
                        playingCount++;
                    }
                }
                if (seatIndex == currentTurnSeat) {
                    resetTimers();
                } else if (playingCount == 1) {
                    resetTimers();
                }
                if (playingCount == 1) {
                    setCurrentTurn(-1);
                    updateTurn();
                    controlLayer.setAddTimeVisible(false);
                }
            }
            if (mySeat == seatIndex) {
                mySeat = -1;
                setSeatedMenu(false);
                showEmptySeats();
            }
            // A watcher sees the freed seat as available.
            if (mySeat == -1) {
                seats[seatIndex].showWaiting();
            }
        }
        showVoicePlaying();
    }

    /**
     * Replaces the seat's record and sits the player down: as playing during COUNT_DOWN or
     * BEFORE_READY, otherwise as waiting for the next game, and during PLAYING also inactive with
     * record status 8.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSitDownNotice(PacketFormats.PlayerSitDownEvent notice) {
        PlayerStatus status = PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        seatInfos.set(notice.seat, new SeatInfo());
        if (gameState != GameState.COUNT_DOWN && gameState != GameState.BEFORE_READY) {
            if (gameState == GameState.PLAYING) {
                seatInfos.get(notice.seat).status = 8;
                seats[notice.seat].setActive(false);
            }
        } else {
            status = PlayerStatus.PLAYER_STATUS_PLAYING;
            seatInfos.get(notice.seat).status = 1;
        }
        seatInfos.get(notice.seat).userId = notice.userId;
        seatInfos.get(notice.seat).nickname = notice.nickname;
        // The new record must already be in the list, because setSeatChips writes into it.
        setSeatChips(notice.seat, notice.chips);
        seatInfos.get(notice.seat).headPicName = notice.headPicName;
        seatInfos.get(notice.seat).avatar = HeadImgLoader.getDefaultAvatarBitmap(activity, notice.sex);
        if (!notice.headPicName.equals("-1")) {
            downloadHeadPic(notice.seat, notice.userId, notice.headPicName);
        }
        seats[notice.seat].sitDown(notice.userId, Byte.valueOf(notice.sex), notice.nickname,
                seatInfos.get(notice.seat).avatar, notice.chips, 0, status);
        if (notice.userId == AppHelper.getLastStatus()) {
            seats[notice.seat].markAsSelf();
        }
        stopVoiceOfUser(notice.userId);
        showVoicePlaying();
        // If someone else took the seat the user was buying in for, the take-in dialog closes with
        // a notice.
        if (notice.seat == pendingSeat && takeInDialog != null && takeInDialog.normalDialog != null
                && takeInDialog.normalDialog.isShowing()) {
            takeInDialog.normalDialog.cancel();
            Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
            if (mySeat == -1) {
                showEmptySeats();
            }
        }
        // A user still shown at another seat is stood up there, keeping one seat per user.
        for (PokerPlayerData seat : seats) {
            if (seat.isSeated() && seat.getSeatIndex() != notice.seat && seat.getUserId() == notice.userId) {
                Log.w(TAG, "player:" + notice.userId + " already exists!");
                seat.standUp();
                break;
            }
        }
    }

    /**
     * Resets the table, applies this hand's take-in rates to both current and next values,
     * reassigns seat statuses from seatStates (-1 means not in this hand), sets dealer and turn,
     * starts the turn timer and shows the dealt cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameStart(PacketFormats.GameStartNotice notice) {
        clearData();
        gameState = GameState.PLAYING;
        dealerSeat = notice.dealerSeat;
        AppHelper.getUserInfo().put("chips", userChips);
        nextMinTakeInRate = minTakeInRate = notice.minTakeInRate;
        nextMaxTakeInRate = maxTakeInRate = notice.maxTakeInRate;
        menuEnabled = true;
        menuLayer.setButtonsEnabled(menuEnabled);
        menuLayer.setButtonsEnabled(menuEnabled);
        String seatMap = "";
        for (int i = 0; i < playerCount; i++) {
            if (notice.seatStates[i] != -1) {
                seatMap = seatMap + seats[i].getSeatIndex() + ":" + seats[i].getUserId() + ";";
                // Keep-seat players stay in that status; seated players in the hand become
                // PLAYING, and an empty seat seen by a watcher is offered.
                if (seats[i].getStatus() != PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
                    seats[i].setStatus(!seats[i].isSeated() && mySeat == -1
                            ? PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER
                            : PlayerStatus.PLAYER_STATUS_PLAYING);
                }
            } else if (seats[i].isSeated() && seats[i].getStatus() != PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
                // Seated but not dealt in: wait for the next hand.
                seats[i].setStatus(PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME);
            } else if (!seats[i].isSeated() || seats[i].getStatus() != PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
                // Only empty seats get here; a kept seat outside the hand is left as it is.
                seats[i].standUp();
            }
            // Only the user's own seat shows its ready mark when a hand starts.
            if (i == mySeat) {
                seats[i].setMarkVisible(true);
            } else {
                seats[i].setMarkVisible(false);
            }
        }
        playerLayer.clearFoldCards();
        playerLayer.setOptionBgVisibility(4);
        Log.i(TAG, "seatMap:" + seatMap);
        // Watchers see face-down hand cards for every seated player.
        if (mySeat == -1) {
            showEmptySeats();
            for (int i = 0; i < playerCount; i++) {
                if (seats[i].isSeated()) {
                    seats[i].showHandCards(null, false);
                }
            }
        }
        if (dealerSeat != -1) {
            seats[dealerSeat].setDealer(true);
        }
        setCurrentTurn(notice.currentTurn);
        updateTurn();
        startTurnTimer(operationTime);
        if (notice.cards != null) {
            String[] cards = notice.cards.split("@%");
            // Cards are dealt starting from the seat after the dealer.
            for (int i = 0; i < playerCount; i++) {
                // Example: three seats with the dealer at seat 1 are visited in the order 2, 0, 1.
                int seat = (dealerSeat + i + 1) % playerCount;
                if (notice.seatStates[seat] != -1 && seats[seat].isSeated()) {
                    // Without a fantasy flag, the user sees the own cards and other seats show
                    // backs when dealtFlags is 1. With one, the user's own cards go to the fantasy
                    // layer with a countdown of one turn.
                    if (notice.fantasyFlags[seat] == 0) {
                        if (seat == mySeat) {
                            seats[seat].showHandCards(cards, true);
                        } else if (notice.dealtFlags[seat] == 1) {
                            seats[seat].showHandCards(null, false);
                        }
                    } else if (seat == mySeat) {
                        fantasyLayer.show();
                        int[] cardValues = new int[cards.length];
                        for (int j = 0; j < cards.length; j++) {
                            cardValues[j] = Integer.valueOf(cards[j]);
                        }
                        fantasyLayer.setCards(cardValues);
                        fantasyLayer.startCountDown(operationTime, 1000L);
                    } else if (notice.dealtFlags[seat] == 1) {
                        seats[seat].showHandCards(null, false);
                    }
                }
            }
            playerLayer.setOptionBgVisibility(View.INVISIBLE);
            playerLayer.setConfirmVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows newly dealt cards on the table with the confirm button, moves the turn, restarts the
     * timer and plays the start sound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealCards(PacketFormats.DealCardsNotice notice) {
        if (notice.cards != null) {
            String[] cards = notice.cards.split("@%");
            playerLayer.showCardsOnTable(cards);
            playerLayer.setConfirmVisibility(View.VISIBLE);
            setCurrentTurn(notice.nextTurn);
            updateTurn();
            startTurnTimer(operationTime);
            soundPlayer.play(SoundPlayer.SoundEffect.Start);
        }
    }

    /**
     * A successful submission stops the user's countdown on the user's turn and hides the add-time
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitCardsResult(PacketFormats.SubmitCardsResult result) {
        if (result.status == 0) {
            if (currentTurnSeat == mySeat) {
                controlLayer.getCountDownView().stop();
            }
            controlLayer.setAddTimeVisible(false);
        }
    }

    /**
     * Hides the seat's hand cards and shows what it placed: for the user only once confirmed, also
     * adding the discarded card and disabling confirm; for others with the third flag set. The
     * cards are saved, the turn moves on, and a timer starts only when nextTurn is not -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvCardsResult(PacketFormats.RecvCardsResult result) {
        Log.d(TAG, "PineappleRecvCardsResult seatid=" + (int) result.seat);
        seats[result.seat].setHandCardsVisibility(4);
        if (result.seat == mySeat) {
            if (result.confirmed == 1) {
                seats[result.seat].showPlacedCards(result.cards, result.cardMarks, false, false);
                playerLayer.addFoldCard(result.foldCard);
                playerLayer.setConfirmEnabled(false);
            }
        } else {
            seats[result.seat].showPlacedCards(result.cards, result.cardMarks, true, false);
        }
        saveHandCards(result.seat, result.cards);
        setCurrentTurn(result.nextTurn);
        updateTurn();
        if (result.nextTurn != -1) {
            startTurnTimer(operationTime);
        }
    }

    /**
     * Ends the hand: stops timers, clears the turn, sets WIN, then turns detailScores into
     * per-player scores and win marks for two or three players and shows each player's result. Any
     * other player count shows no result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameWinResult(PacketFormats.GameWinResult result) {
        Log.d(TAG, "PineappleGameWinResult totalScoreArray =" + Arrays.toString(result.totalScores));
        Log.d(TAG, "PineappleGameWinResult totalChipArray =" + Arrays.toString(result.totalChips));
        Log.d(TAG, "PineappleGameWinResult detailScoreArray =" + Arrays.toString(result.detailScores));
        Log.d(TAG, "PineappleGameWinResult resultArray =" + Arrays.toString(result.results));
        Log.d(TAG, "PineappleGameWinResult cardTypeArray =" + Arrays.toString(result.cardTypes));
        resetTimers();
        controlLayer.setAddTimeVisible(false);
        setCurrentTurn(-1);
        gameState = GameState.WIN;
        int playerNum = 0;
        int seatSum = 0;
        // Players in the result are the seats whose result is not -1; in a three-seat room their
        // seat sum tells which pair played.
        for (int i = 0; i < playerCount; i++) {
            if (result.results[i] != -1) {
                playerNum++;
                seatSum += i;
            }
        }
        // For two players: seats 0 and 1 give 0, seats 0 and 2 give 1, seats 1 and 2 give 2.
        int pairIndex = seatSum - 1;
        int[] extraScores = null;
        int[] detailScores;
        int[] secondMarks;
        int[] firstMarks;
        if (playerNum == 2) {
            firstMarks = new int[2];
            secondMarks = new int[2];
            detailScores = new int[6];
            int total = 0;
            // Entries 0..2 copy one player's three scores and 3..5 hold their negations for the
            // opponent; the new array starts at zero, so -= stores the negated value.
            for (int i = 0; i < detailScores.length; i++) {
                if (playerCount == 2) {
                    if (i < 3) {
                        detailScores[i] = result.detailScores[i];
                    } else {
                        detailScores[i] -= result.detailScores[i - 3];
                    }
                    total = result.detailScores[result.detailScores.length - 1];
                } else if (playerCount == 3) {
                    // In a three-seat room detailScores is read in blocks of four, three scores
                    // then a total, so pair 0 reads 0..3, pair 1 reads 4..7 and pair 2 reads
                    // 8..11.
                    if (pairIndex == 0) {
                        if (i < 3) {
                            detailScores[i] = result.detailScores[i];
                        } else {
                            detailScores[i] -= result.detailScores[i - 3];
                        }
                        total = result.detailScores[3];
                    } else if (pairIndex == 1) {
                        if (i < 3) {
                            detailScores[i] = result.detailScores[i + 4];
                        } else {
                            detailScores[i] -= result.detailScores[i + 1];
                        }
                        total = result.detailScores[7];
                    } else if (pairIndex == 2) {
                        if (i < 3) {
                            detailScores[i] = result.detailScores[i + 8];
                        } else {
                            detailScores[i] -= result.detailScores[i + 5];
                        }
                        total = result.detailScores[11];
                    }
                }
            }
            // A positive total marks the first player, a negative one the second; a tie marks
            // neither.
            if (total > 0) {
                firstMarks[0] = 1;
            } else if (total < 0) {
                firstMarks[1] = 1;
            }
            secondMarks[0] = 0;
            secondMarks[1] = 0;
        } else if (playerNum == 3) {
            firstMarks = new int[3];
            secondMarks = new int[3];
            detailScores = new int[18];
            extraScores = new int[3];
            // Three players: 18 entries, six per player, built from the three blocks with entries
            // 3, 7 and 11 left out; which block goes first, and which entries are negated, depends
            // on mySeat.
            for (int i = 0; i < detailScores.length; i++) {
                if (i < 6) {
                    if (mySeat == 1) {
                        if (i < 3) {
                            detailScores[i] = result.detailScores[i + 4];
                        } else {
                            detailScores[i] = result.detailScores[i - 3];
                        }
                    } else if (i < 3) {
                        detailScores[i] = result.detailScores[i];
                    } else {
                        detailScores[i] = result.detailScores[i + 1];
                    }
                } else if (i >= 6 && i < 12) {
                    if (mySeat == 2) {
                        if (i < 9) {
                            detailScores[i] -= result.detailScores[i - 6];
                        } else {
                            detailScores[i] = result.detailScores[i - 1];
                        }
                    } else if (i < 9) {
                        detailScores[i] = result.detailScores[i + 2];
                    } else {
                        detailScores[i] -= result.detailScores[i - 9];
                    }
                } else if (i >= 12 && i < 18) {
                    if (mySeat != 1 && mySeat != 2) {
                        if (i < 15) {
                            detailScores[i] -= result.detailScores[i - 4];
                        } else {
                            detailScores[i] -= result.detailScores[i - 11];
                        }
                    } else if (i < 15) {
                        detailScores[i] -= result.detailScores[i - 8];
                    } else {
                        detailScores[i] -= result.detailScores[i - 7];
                    }
                }
            }
            // Entries 3, 7 and 11 are the block totals; their signs set the first and second
            // marks.
            if (result.detailScores[3] > 0) {
                firstMarks[0] = 1;
            } else if (result.detailScores[3] < 0) {
                secondMarks[1] = 1;
            }
            if (result.detailScores[7] > 0) {
                secondMarks[0] = 1;
            } else if (result.detailScores[7] < 0) {
                secondMarks[2] = 1;
            }
            if (result.detailScores[11] > 0) {
                firstMarks[1] = 1;
            } else if (result.detailScores[11] < 0) {
                firstMarks[2] = 1;
            }
        } else {
            detailScores = null;
            secondMarks = null;
            firstMarks = null;
        }
        if (playerNum != 1 && detailScores != null) {
            Log.d(TAG, "PineappleGameWinResult detailScore =" + Arrays.toString(detailScores));
            int[] seatScores = new int[3];
            int[] cardTypes = new int[3];
            int order = 0;
            int maxChips = 0;
            int topSeat = -2;
            boolean fantasy = false;
            // order counts result players in seat order, so the k-th player reads its three scores
            // from block k: with two players and 6 entries the second reads 3..5, with three
            // players and 18 entries it reads 6..8.
            for (int seat = 0; seat < playerCount; seat++) {
                if (result.results[seat] != -1) {
                    for (int j = 0; j < cardTypes.length; j++) {
                        cardTypes[j] = result.cardTypes[seat * 3 + j];
                    }
                    fantasy = result.results[seat] == 2 ? true : fantasy;
                    // topSeat is the seat with the largest positive chip result; starting at -2,
                    // it cannot equal mySeat when nobody gains.
                    if (result.totalChips[seat] > maxChips) {
                        maxChips = result.totalChips[seat];
                        topSeat = seat;
                    }
                    for (int j = 0; j < seatScores.length; j++) {
                        seatScores[j] = detailScores[detailScores.length / playerNum * order + j];
                    }
                    // Extra scores are indexed by seat rather than order: in a three-player result
                    // seat 1 reads 9..11.
                    if (extraScores != null) {
                        for (int j = 0; j < extraScores.length; j++) {
                            extraScores[j] = detailScores[j + 3 + detailScores.length / playerNum * seat];
                        }
                    }
                    seats[seat].showResult(result.results[seat], result.totalScores[seat], result.totalChips[seat],
                            seatScores, extraScores, firstMarks[order], secondMarks[order], cardTypes, playerNum);
                    order++;
                    addSeatChips(seat, result.totalChips[seat]);
                }
            }
            // A fantasy result plays its own sound instead of cheers and keeps the next-hand
            // button hidden.
            if (fantasy) {
                soundPlayer.play(SoundPlayer.SoundEffect.Fantasy);
            } else if (topSeat == mySeat) {
                soundPlayer.play(SoundPlayer.SoundEffect.Cheers);
            }
            if (mySeat != -1 && result.results[mySeat] != -1 && !fantasy) {
                playerLayer.setStartNextVisible(View.VISIBLE, NEXT_HAND_SECONDS);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyResult(PacketFormats.ReadyResult result) {
        if (result.status == 0 && mySeat != -1) {
            seats[mySeat].setMarkVisible(true);
        }
    }

    /**
     * Updates the round counters and restarts the turn timer for the seat the notice names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoundInfo(PacketFormats.Packet70 notice) {
        roundIndex = notice.field132;
        roundTotal = notice.field133;
        setCurrentTurn(notice.field130);
        resetTimers();
        startTurnTimer(operationTime);
        updateTurn();
    }

    /**
     * Recomputes the remaining seconds from the deadline plus the added minutes: 600 seconds left
     * plus 30 minutes gives 2400. A non-negative field131 replaces the stored "idou" value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeExtended(PacketFormats.Packet413 result) {
        if (result.status == 0) {
            notificationLayer.showNotice(activity.getString(R.string.game_notification_time_extend,
                    Integer.valueOf(result.field130)), 2000);
            if (result.field131 >= 0) {
                AppHelper.getUserInfo().put("idou", result.field131);
            }
            setGameRemainTime((int) ((gameEndTime - SystemClock.elapsedRealtime()) / 1000L + result.field130 * 60));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearTable(PacketFormats.Packet404 notice) {
        clearData();
    }

    /**
     * Clears the wait notice and the countdown and zeroes the deadline, which lets trySitDown and
     * showTakeIn go ahead again.
     */
    private void hideTakeInPending() {
        notificationLayer.hideWaitNotice();
        menuLayer.hideCountdown();
        takeInPendingUntil = 0L;
    }

    /**
     * The deadline uses the wall clock, the same clock showTakeIn compares with.
     * TakeInCountDownDoneTask is handed to the menu as its countdown callback.
     */
    private void showTakeInPending(int seconds) {
        takeInPendingUntil = System.currentTimeMillis() + seconds * 1000;
        menuLayer.showCountdown(seconds, TAKE_IN_WAIT_SECONDS);
        menuLayer.setCallback(new TakeInCountDownDoneTask(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChipsPool(PacketFormats.Packet220 notice) {
        updateChipsPool(notice.field130);
        Log.i(TAG, "new chips pool:" + Arrays.toString(notice.field130));
    }

    /**
     * Requests a sit at each seat the user holds in keep-seat status.
     */
    private void returnToKeptSeat() {
        for (PokerPlayerData seat : seats) {
            if (seat.getUserId() == AppHelper.getLastStatus()
                    && seat.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
                requestSitDown(seat.getSeatIndex(), true);
            }
        }
    }

    /**
     * Status 0 applies the take-in and, for the user, finishes a waiting sit with prompt off, a
     * return to a kept seat, and updates the credit limit. Status 2 means approval is pending for
     * field133 seconds. Status 3 stores the chips taken in and retries the waiting sit. Other
     * statuses are refusals that clear the waiting sit and the return flag; a second chain then
     * adds notices for 3, 5, 6, 9 and 10.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInResult(PacketFormats.Packet57 result) {
        if (result.status == 0) {
            if (AppHelper.getLastStatus() == result.field130) {
                setUserChips(result.field132);
                takenInChips = result.field131;
            }
            setSeatChips(result.field62, result.field131);
            if (AppHelper.getLastStatus() == result.field130) {
                // Only a non-owner in a room with take-in approval is told the request was
                // accepted.
                if (!isOwner && takeInControl) {
                    notificationLayer.showWaitText(pendingSeat != -1 ? R.string.room_sit_down_take_in_accepted
                            : R.string.room_take_in_accepted);
                }
                if (pendingSeat != -1) {
                    trySitDown(pendingSeat, false);
                    pendingSeat = -1;
                }
                hideTakeInPending();
                if (backSeatAfterTakeIn) {
                    returnToKeptSeat();
                    backSeatAfterTakeIn = false;
                }
                creditLimit = result.field134;
                Log.i(TAG, "chips:" + creditLimit);
            }
        } else if (result.status == 2) {
            notificationLayer.showWaitCountdown(menuLayer.getCountdownCenter(), mySeat != -1);
            showTakeInPending(result.field133);
            if (backSeatAfterTakeIn) {
                Toast.makeText(activity, R.string.back_seat_when_take_in_success, Toast.LENGTH_LONG).show();
            }
        } else if (result.status == 3) {
            backSeatAfterTakeIn = false;
            takenInChips = result.field131;
            if (pendingSeat != -1) {
                trySitDown(pendingSeat, true);
                pendingSeat = -1;
            }
            hideTakeInPending();
        } else {
            backSeatAfterTakeIn = false;
            hideTakeInPending();
            if (result.status == 7) {
                Toast.makeText(activity, R.string.take_in_exceed_credit_value, Toast.LENGTH_LONG).show();
            } else if (result.status == 8) {
                new CommonDialogs()
                        .showNoTitleOneButtonDialog(activity, R.string.take_in_credit_settling_warning,
                        R.string.trust_shortest_btn_text);
            } else if (result.status != 6) {
                // Status 6 gets the IP tip further down instead of a rejection text.
                notificationLayer.showWaitText(pendingSeat != -1 ? R.string.room_sit_down_take_in_reject
                        : R.string.room_take_in_rejected);
            }
            pendingSeat = -1;
            if (mySeat == -1) {
                showEmptySeats();
            }
        }
        if (result.status == 3) {
            Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
        } else if (result.status == 5) {
            Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
        } else if (result.status == 6) {
            showIpTip();
        } else if (result.status == 9) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_SHORT).show();
        } else if (result.status == 10) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same per-seat format as the entry snapshot; entries with fewer than two cards are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCardsNotice(PacketFormats.ShowCardsNotice notice) {
        if (notice.cards != null) {
            String[] hands = notice.cards.split("@,");
            for (int seat = 0; seat < hands.length; seat++) {
                String[] cardTexts = hands[seat].split("@%");
                if (cardTexts.length > 1) {
                    int[] cards = new int[cardTexts.length];
                    for (int i = 0; i < cardTexts.length; i++) {
                        cards[i] = Integer.valueOf(cardTexts[i]);
                    }
                    seats[seat].showPlacedCards(cards, null, true, false);
                }
            }
        }
    }

    /**
     * A result of 0 opens the end screen with the data stored in AppHelper; the room closes either
     * way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameEnd(PacketFormats.GameDataListener result) {
        gameEnded = true;
        if (result.result == 0) {
            AppHelper.setDataManagerC(result);
            Intent intent = new Intent(activity, PineappleGameEndActivity.class);
            intent.putExtra("game_type", 0);
            activity.startActivity(intent);
        }
        closeRoom();
    }

    /**
     * New bounds apply now unless a hand is playing; onGameStart copies the next values in when
     * the following hand starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeInRateResult(PacketFormats.Packet71 result) {
        if (result.status == 0) {
            nextMinTakeInRate = result.field130;
            nextMaxTakeInRate = result.field131;
            if (gameState != GameState.PLAYING) {
                minTakeInRate = nextMinTakeInRate;
                maxTakeInRate = nextMaxTakeInRate;
            }
            notificationLayer.showNotice(activity.getString(R.string.game_notification_take_in_rate_changed,
                    Integer.valueOf(nextMinTakeInRate), Integer.valueOf(nextMaxTakeInRate)), 2000);
        }
    }

    /**
     * Type 1 is the user sitting, 2 the user standing up, 3 and 4 the end of leaving, 4 also
     * opening the exit screen. Non-zero statuses report failures; status 8 on a sit reopens the
     * take-in dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSitStandResult(PacketFormats.SeatStatusEvent result) {
        if (result.status == 0) {
            if (result.type == 1) {
                hideVoicePlaying();
                if (controlLayer != null) {
                    controlLayer.setEmojiVisibility(0);
                }
                mySeat = result.seat;
                sitFlag = 0;
                setSeatedMenu(true);
                PlayerStatus nextGameStatus = PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                // Sitting before a hand starts makes the user a player at once; during PLAYING or
                // WIN the user waits for the next hand.
                PlayerStatus status = gameState == GameState.BEFORE_READY || gameState == GameState.COUNT_DOWN
                        || gameState == GameState.READY
                        ? PlayerStatus.PLAYER_STATUS_PLAYING : nextGameStatus;
                Bitmap avatar = HeadImgLoader.getDefaultAvatarBitmap(activity, AppHelper.getUserInfo().get("sex").toString());
                seats[mySeat].sitDown(AppHelper.getLastStatus(),
                        Byte.valueOf(Byte.parseByte(AppHelper.getUserInfo().get("sex").toString())),
                        AppHelper.getUserInfo().get("nick").toString(), avatar, result.seatChips, 0, status);
                downloadHeadPic(result.seat, AppHelper.getLastStatus(), AppHelper.getUserInfo().get("head_pic_name").toString());
                seats[mySeat].markAsSelf();
                clearWaitingSeats();
                setUserChips(result.myChips);
                seatInfos.get(mySeat).nickname = AppHelper.getUserInfo().get("nick").toString();
                seatInfos.get(mySeat).headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
                setSeatChips(mySeat, result.seatChips);
                seatInfos.get(mySeat).userId = AppHelper.getLastStatus();
                seatInfos.get(mySeat).avatar = avatar;
                setSeatedMenu(true);
                justSatDown = true;
            } else if (result.type == 2) {
                if (controlLayer != null) {
                    controlLayer.endVoiceRecord(true);
                    controlLayer.setEmojiVisibility(8);
                }
                stopRecordVoice(true);
                stopVoiceOfUser(AppHelper.getLastStatus());
                if (mySeat != -1) {
                    seats[mySeat].setStatus(PlayerStatus.PLAYER_STATUS_FREE);
                    seats[mySeat].setActive(false);
                    seats[mySeat].standUp();
                    if (currentTurnSeat == mySeat) {
                        playerLayer.setConfirmEnabled(false);
                    }
                }
                playerLayer.setStartNextVisible(4, 0);
                mySeat = -1;
                setUserChips(result.myChips);
                showEmptySeats();
                updateTurn();
                // If the user's leaving leaves one seated player, the dealer, ready marks and
                // timers are cleared.
                if (gameState == GameState.COUNT_DOWN || gameState == GameState.PLAYING || gameState == GameState.WIN) {
                    int seatedCount = 0;
                    for (int i = 0; i < playerCount; i++) {
                        if (seats[i].isSeated()) {
                            seatedCount++;
                        }
                    }
                    if (seatedCount == 1) {
                        dealerSeat = -1;
                        for (int i = 0; i < playerCount; i++) {
                            seats[i].setDealer(false);
                            seats[i].setMarkVisible(false);
                        }
                        resetTimers();
                    }
                }
                setSeatedMenu(false);
                showVoicePlaying();
            } else if (result.type == 3 || result.type == 4) {
                // The leave is confirmed, so the 10 second fallback set in exitRoom is cancelled.
                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }
                if (exitLoading != null && exitLoading.isShowing()) {
                    exitLoading.dismiss();
                }
                setUserChips(result.myChips);
                ThreadUtil.executeCached(new LeaveTableTask(this));
                if (result.type == 4) {
                    activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                }
                finishActivity();
            }
        } else if (result.status == 1) {
            if (result.type == 1) {
                if (mySeat == -1) {
                    showEmptySeats();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            } else if (result.type == 2) {}
        } else if (result.status == 2) {
            showIpTip();
        } else if (result.status == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
        } else if (result.status == 4) {
            new CommonDialogs()
                    .showNoTitleOneButtonDialog(activity, R.string.take_in_for_seat_credit_not_enough,
                    R.string.yes);
        } else if (result.status == 5) {
            new CommonDialogs()
                    .showNoTitleOneButtonDialog(activity, R.string.pa_standup_dec_text2,
                    R.string.game_raise_confirm);
        } else if (result.status == 6) {
            new CommonDialogs()
                    .showNoTitleOneButtonDialog(activity, R.string.take_in_credit_settling_warning,
                    R.string.yes);
        } else if (result.status == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_SHORT).show();
        } else if (result.status == 8) {
            Toast.makeText(activity, R.string.pa_error_tip_text1, Toast.LENGTH_SHORT).show();
            if (result.type == 1) {
                showTakeIn();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingResult(PacketFormats.Packet157 result) {
        if (result.status == 0) {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOptionResult(PacketFormats.PlayerChipsEvent result) {
        if (result.status == 0) {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissResult(PacketFormats.ResultEvent result) {
        if (result.result == 0) {
            showDismissDialog();
        } else if (result.result == 1) {
            Toast.makeText(activity, R.string.dismiss_fail_text, Toast.LENGTH_SHORT).show();
        } else if (result.result == 2) {
            String text = activity.getString(R.string.dismiss_no_limit_text, result.action);
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            closeRoom();
        } else if (result.result == 3) {
            notificationLayer.showRoomExpire(true, 15);
        }
    }

    private void setSeatsPaused(boolean paused) {
        for (PokerPlayerData seat : seats) {
            seat.setPaused(paused);
        }
    }

    /**
     * Hides hand cards on every seat and records which ones had none, for restoreHandCards.
     */
    private void hideHandCards() {
        for (int i = 0; i < playerCount; i++) {
            if (seats[i].getHandCardCount() == 0) {
                emptyHandFlags[i] = 1;
            } else {
                emptyHandFlags[i] = 0;
            }
            seats[i].setHandCardsVisibility(4);
        }
    }

    /**
     * Acts once after a sit: redraws the saved placed cards for seats 0..2 and makes the hand-card
     * view visible again on other seats that had no hand cards when they were hidden.
     */
    private void restoreHandCards() {
        if (justSatDown) {
            justSatDown = false;
            for (int i = 0; i < playerCount; i++) {
                if (i == 0) {
                    seats[i].showPlacedCards(firstSeatCards, null, false, false);
                } else if (i == 1) {
                    seats[i].showPlacedCards(secondSeatCards, null, false, false);
                } else if (i == 2) {
                    seats[i].showPlacedCards(thirdSeatCards, null, false, false);
                }
            }
            for (int i = 0; i < playerCount; i++) {
                if (emptyHandFlags[i] == 1 && i != mySeat) {
                    seats[i].setHandCardsVisibility(0);
                }
            }
        }
    }

    /**
     * One-shot: the first fix is stored as string coordinates, updates stop, and the request named
     * by requestCode goes out, either a sit at locationSeat or a take-in of takeInAmount for
     * mySeat.
     */
    class NetworkLocationListener implements LocationListener {
        private int requestCode;

        public NetworkLocationListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onLocationChanged(Location location) {
            enterLoading.dismiss();
            // A fix that arrives after onDestroy nulled locationManager is ignored, and so is a
            // null location.
            if (location != null && locationManager != null) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                Log.d(TAG,
                        "Network Location Changed : (" + location.getLongitude() + "," + location.getLatitude() + ")");
                locationManager.removeUpdates(this);
                if (requestCode == REQUEST_LOCATION_SIT) {
                    gameClient.sitDown(locationSeat, longitude, latitude);
                } else if (requestCode == REQUEST_LOCATION_TAKE_IN) {
                    gameClient.requestTakeIn(mySeat, takeInAmount, false, longitude, latitude);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "onStatusChanged");
        }
    }

    /**
     * Sends the chosen animation as a chat text tag; ChatMessageListener on each receiving client
     * reads the same three values back as index, sender and target.
     */
    private class AnimationSender implements PineappleControlLayer.SelectionListener {
        @Override
        public void onValuesSelected(int animationIndex, int fromUserId, int toUserId) {
            if (chatSession != null) {
                chatSession.sendText(ChatMessageParser.AnimationTag.build(animationIndex, fromUserId, toUserId));
            }
        }
    }

    /**
     * Answers the control layer's queries and forwards its actions (voice, emoji, situation, add
     * time, resume) to the controller.
     */
    private class ControlCallback implements PineappleControlLayer.GameActionCallback {
        private int lastSelection;
        private int selectedIndex;
        /**
         * Add-time requests sent during the current turn; setCurrentTurn resets it when the turn
         * changes.
         */
        private int actionCount = 0;
        private long lastActionTime = 0L;
        private final long actionInterval;

        private ControlCallback() {
            actionInterval = 500L;
        }

        public void resetActionCount() {
            actionCount = 0;
        }

        @Override
        public int getTotalTime() {
            return selectedIndex;
        }

        @Override
        public boolean isPaused() {
            return false;
        }

        @Override
        public boolean canStartVoice() {
            return startRecordVoice();
        }

        /**
         * For this layer setPaused stops voice recording, passing cancel on to stopRecordVoice.
         */
        @Override
        public void setPaused(boolean cancel) {
            stopRecordVoice(cancel);
        }

        @Override
        public int getOperationCount() {
            return PineappleLogicController.this.getRecordVolume();
        }

        @Override
        public void sendEmoji(int emojiIndex) {
            if (chatSession != null) {
                chatSession.sendText(ChatMessageParser.EmojiTag.build(emojiIndex));
            }
        }

        @Override
        public void showSituation() {
            menuLayer.showSituation();
        }

        /**
         * Sends a buy-in request with both values for the user's seat, counts it for this turn and
         * marks an action as sent.
         */
        @Override
        public boolean tryAddTime(int first, int second) {
            gameClient.sendBuyIn(first, second, mySeat, false);
            actionCount++;
            actionSent = true;
            return true;
        }

        /**
         * Resumes by sending sit-out with false.
         */
        @Override
        public void resumeGame() {
            Log.d(TAG, "onResumeGame");
            gameClient.sendSitOut(false);
        }

        @Override
        public int getAddTimeBase() {
            return baseStake;
        }

        @Override
        public int getAddTimeCount() {
            return actionCount;
        }

        @Override
        public int getAddTimeUnit() {
            int blind = smallBlind / 100;
            int[] blinds = {};
            int[] costs = {100, 150, 200, 250, 300, 350, 400};
            int cost;
            for (int i = 0; i < blinds.length; i++) {
                if (blinds[i] == blind) {
                    cost = costs[i];
                    return cost;
                }
            }
            cost = 200;
            return cost;
        }
    }

    /**
     * Card moves from the poker layer are queued as BetSyncTask with a click sound; clearing the
     * cards queues SeatLeaveTask.
     */
    class PokerLayerCallback implements PineapplePokerFragment.PokerLayerListener {
        final PineappleLogicController controller = PineappleLogicController.this;

        private PokerLayerCallback() {}

        @Override
        public void notifyCardsChanged(int[] cards, int[] positions) {
            ThreadUtil.executeQueued(new BetSyncTask(this, cards, positions));
            soundPlayer.play(SoundPlayer.SoundEffect.Click);
        }

        @Override
        public void notifyClearCards() {
            ThreadUtil.executeQueued(new SeatLeaveTask(this));
        }
    }

    /**
     * Own voice messages are skipped by comparing the sender with AppHelper.getLastStatus(), which
     * this controller uses as the user's id. Other voice messages are queued and played. Emoji
     * tags play on the sender's seat with mode 0, and animation tags play from sender to target on
     * the target's seat with mode 1.
     */
    private class ChatMessageListener implements ChatSession.ChatSessionListener {
        @Override
        public void onMessageWithIds(IMMessage message, List<String> list) {}

        @Override
        public void onMessageReceived(IMMessage message) {
            if (message instanceof VoiceMessage) {
                Log.d(TAG, "onNewMessageReceived : msg is voice message");
                if (!String.valueOf(AppHelper.getLastStatus()).equals(message.getAddresserID())) {
                    queueVoiceMessage(message);
                    startPlayVoiceMessage();
                }
            } else if (message instanceof ContentMessage) {
                Log.d(TAG, "onNewMessageReceived : msg is text message");
                Object decoded = ChatMessageParser.parseSpecial(message.getCompatibleText());
                if (decoded instanceof ChatMessageParser.EmojiTag) {
                    int emojiIndex = ((ChatMessageParser.EmojiTag) decoded).emojiId;
                    if (emojiIndex >= 0) {
                        int senderId = Integer.valueOf(message.getAddresserID());
                        PokerPlayerData seat = findSeatByUserId(message.getAddresserID());
                        if (seat != null) {
                            seat.playInteraction(message.getMessageID(), senderId, senderId, emojiIndex, 0);
                        }
                    } else {
                        Log.d(TAG, "onNewMessageReceived : emojiIndex get error");
                    }
                } else if (decoded instanceof ChatMessageParser.AnimationTag) {
                    int[] values = ((ChatMessageParser.AnimationTag) decoded).frameIds;
                    if (values != null && values.length == 3) {
                        PokerPlayerData seat = findSeatByUserId(String.valueOf(values[2]));
                        if (seat != null) {
                            seat.playInteraction(message.getMessageID(), values[1], values[2], values[0], 1);
                        }
                    } else {
                        Log.d(TAG, "onNewMessageReceived : animationIndex get error");
                    }
                }
            }
        }

        @Override
        public void onReady() {}
    }

    /**
     * Voice indicators and hand cards are hidden while the seats rotate and restored once the
     * rotation ends.
     */
    private class PlayerLayerCallback implements PineapplePlayerLayer.RotationCallbacks {
        @Override
        public void onRotateStart() {
            hideVoicePlaying();
            hideHandCards();
        }

        @Override
        public void onRotateEnd() {
            showVoicePlaying();
            restoreHandCards();
        }
    }

    /**
     * Runs the timed UI messages on the thread that created it, the main thread.
     */
    class MainHandler extends Handler {
        private MainHandler() {}

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_GAME_TIME_WARNING:
                    notificationLayer.showRoomExpire(false, 3);
                    break;
                case MSG_PAUSE_GAME:
                    controlLayer.setPauseState(true, isOwner, message.arg1);
                    menuLayer.setStandUpEnabled(false);
                    playerLayer.setCountDownSuspended(true);
                    setSeatsPaused(true);
                    break;
                case MSG_RECONNECT:
                    reenterRoom();
                    break;
                case MSG_LEAVE_ROOM:
                    {
                        if (exitLoading != null && exitLoading.isShowing()) {
                            exitLoading.dismiss();
                        }
                        AppHelper.getUserInfo().put("chips", userChips);
                        ThreadUtil.executeCached(new ActionResetRunnable(this));
                        finishActivity();
                        break;
                    }
                case MSG_HEAD_LOADED:
                    // arg1 is -1 for a watcher avatar, otherwise the seat index.
                    if (message.arg1 == -1) {
                        menuLayer.updateSituationImage(message.arg2, (Bitmap) message.obj);
                        break;
                    }
                    // The avatar is applied only if the seat is still held by the user it was
                    // loaded for, so a late download cannot land on a new occupant.
                    if (seats[message.arg1].isSeated() && seatInfos.get(message.arg1).userId == message.arg2) {
                        seatInfos.get(message.arg1).avatar = (Bitmap) message.obj;
                        seats[message.arg1].setAvatar((Bitmap) message.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Values match the server game status codes read in initRoomData: -2 before ready, -1 ready, 0
     * count-down, 1 playing.
     */
    private enum GameState {
        BEFORE_READY(-2),
        READY(-1),
        COUNT_DOWN(0),
        PLAYING(1),
        WIN(2);

        private int value;

        GameState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Posts the bitmap to the main handler with the seat and user id, so it is applied in
     * handleMessage on that handler's thread.
     */
    private class HeadPicCallback extends HeadImgLoader.HeadImgCallback {
        private int seat;
        private int userId;

        public HeadPicCallback(int seat, int userId) {
            this.seat = seat;
            this.userId = userId;
        }

        @Override
        public void onHeadLoaded(Bitmap bitmap) {
            handler.obtainMessage(MSG_HEAD_LOADED, seat, userId, bitmap).sendToTarget();
        }
    }

    /**
     * Controller-side copy of a seat's data kept next to the seat view; status 1 is set for active
     * players and 8 for someone who sat down during a hand.
     */
    static class SeatInfo {
        public int userId;
        public int chips;
        public int status;
        public String nickname;
        public String headPicName;
        public Bitmap avatar;

        private SeatInfo() {}
    }
}
