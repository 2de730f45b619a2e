package com.evsavel.starpoker.ui.pokertable;

import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.chatClientOnline;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.closeTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.createRoom;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.foldAndAwaitHandEnd;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.openCashTable;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.putUserInfo;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.resetAppStatics;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.sitAtSeat0;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startAndAwaitOwnTurn;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.tableIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.client.ChatConversation;
import app.client.ImpClient;
import app.enums.ConnectionState;
import app.listener.MessageListener;
import app.model.IMMessage;
import app.model.VoiceMessage;
import app.resources.ImChatManager;
import app.util2.ServerConfig;
import chat.ChatMessageParser;
import com.baidu.imc.impl.im.message.BDHiIMVoiceMessage;
import content.VoiceContent;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import standin.RecordStore;
import standin.StandInServer;
import standin.StandInState;
import standin.TcpTableCommands;

/**
 * The cash table's menu against the stand-in: the last hand (191) shows the hand just played, and collecting
 * it (217) puts it among the user's collected hands; before any hand the panel says it is empty. The room's chat:
 * an emoji thrown at the table and a voice recorded at it reach another member of the room's chat (Bob), a voice
 * let go at once is too short and stays unsent, and Bob's voice plays at the table under his name.
 */
@RunWith(RobolectricTestRunner.class)
public class CashTableMenuTest {

    private static StandInServer server;
    private StandInState.User user;
    private StandInState.Room room;
    private GameActivity activity;
    private ImpClient bobClient;
    private ChatConversation bobRoom;
    private ActivityController<GameActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the app starts: its chat client connects to this server.
        server = startLocalServer();
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void setUp() throws Exception {
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        user = server.state.createUser("alice");
        putUserInfo(server, user);
        app.http2.HttpRequestTask.baseHost = server.getBaseUrl();
        room = createRoom(server, user, 0);
    }

    private void openTable() throws Exception {
        AppHelper.setLastStatus(user.userId);
        controller = openCashTable(tableIntent(GameActivity.class, room.roomId));
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        closeTable(controller);
        if (bobClient != null) {
            bobClient.logout();
            ImChatManager.getInstance().logout();
        }
        resetAppStatics();
    }

    private void click(int id) {
        TableTestSupport.click(activity, id);
    }

    /** Sits at seat 0, starts as the owner and folds the first own turn; waits for the hand's end. */
    private void playOneHandFolding() throws InterruptedException {
        sitAtSeat0(activity);
        startAndAwaitOwnTurn(activity);
        foldAndAwaitHandEnd(activity);
    }

    private ListView lastHandList() {
        return (ListView) activity.findViewById(R.id.last_card_list);
    }

    @Test
    public void lastHandShowsTheHandJustPlayedAndCollectsIt() throws Exception {
        openTable();
        // No hand yet: the panel says it is empty and nothing can be collected.
        click(R.id.lastCard);
        waitUntil(() -> {
            View empty = activity.findViewById(R.id.tv_empty_list);
            return empty != null && empty.getVisibility() == View.VISIBLE;
        });
        assertFalse(activity.findViewById(R.id.last_card_favorite).isEnabled());

        playOneHandFolding();
        Thread.sleep(1100);
        click(R.id.lastCard);
        waitUntil(() -> lastHandList().getAdapter() != null && lastHandList().getAdapter().getCount() >= 2);
        assertEquals("1 / 1", ((TextView) activity.findViewById(R.id.last_card_current_page)).getText().toString());
        LastCardItem mine = null;
        for (int i = 0; i < lastHandList().getAdapter().getCount(); i++) {
            LastCardItem item = (LastCardItem) lastHandList().getAdapter().getItem(i);
            View row = lastHandList().getAdapter().getView(i, null, lastHandList());
            if (item.getSeatId() == user.userId) {
                mine = item;
                // Folded pre-flop: the first street's action.
                assertEquals(activity.getString(R.string.last_card_fold),
                        ((TextView) row.findViewById(R.id.first_round_op)).getText().toString());
            }
        }
        // The user's row: the own cards, folded, the blind or nothing lost.
        assertEquals("alice", mine.getPlayerName());
        assertEquals(activity.getString(R.string.game_fold), mine.getTypeText());
        assertTrue(mine.getChips() <= 0);
        assertTrue(mine.getStateA() >= 0);

        CheckBox favorite = (CheckBox) activity.findViewById(R.id.last_card_favorite);
        assertTrue(favorite.isEnabled());
        favorite.performClick();
        waitUntil(() -> {
            for (RecordStore.Hand h : server.state.records.handsOf(user.userId, room.roomId)) {
                if (h.collected) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Alice's chat client logs in (as the app does on login); Bob, a second client, joins the room's chat. */
    private List<IMMessage> joinRoomChat() throws Exception {
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
        final ImChatManager im = ImChatManager.getInstance();
        waitUntil(() -> im.getUserStatus() != null);
        AppHelper.setLastStatus(user.userId);
        waitUntil(() -> im.getUserStatus() == ConnectionState.ONLINE);
        StandInState.User bob = server.state.createUser("bob");
        bobClient = chatClientOnline(bob);
        final List<IMMessage> got = new CopyOnWriteArrayList<IMMessage>();
        bobRoom = bobClient.getConversation(types.AddresseeType.GROUP,
                ImChatManager.TEMP_GROUP_PREFIX + this.room.roomId);
        bobRoom.setMessageListener(new MessageListener() {
            public void onMessageReceived(IMMessage message) {
                got.add(message);
            }

            public void onMessageWithIds(IMMessage message, List<String> transIds) {
            }
        });
        bobRoom.start();
        return got;
    }

    @Test
    public void emojiAndVoiceReachTheRoomsChat() throws Exception {
        final List<IMMessage> got = joinRoomChat();
        openTable();
        final Field conversation = chat.ChatSession.class.getDeclaredField("conversation");
        conversation.setAccessible(true);
        waitUntil(() -> {
            try {
                return conversation.get(activity.controller.voiceChat) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // An emoji from the table's emoji panel: a line of the room's chat.
        click(R.id.im_game_emoji);
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.im_game_emoji_grid_view);
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.im_emoji_item_content).performClick();
        waitUntil(() -> got.size() == 1);
        Object emoji = ChatMessageParser.parseSpecial(got.get(0).getCompatibleText());
        assertTrue(emoji instanceof ChatMessageParser.EmojiTag);
        assertEquals(String.valueOf(user.userId), got.get(0).getAddresserID());

        // A voice held on the voice button: recorded, then sent when the button is let go.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        final View voice = activity.findViewById(R.id.im_game_voice_record);
        // Let go at once: too short, the table says so and sends nothing.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        // The stop runs 500 ms after the release; the recording's length is wall time, so run it at once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertNull(activity.controller.recordPath);
        assertEquals(activity.getString(R.string.im_voice_message_too_short), ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(activity.controller.recordPath != null && !activity.controller.recordPath.isEmpty());
        // The recorder of the test host writes nothing: the test writes the recording.
        FileOutputStream out = new FileOutputStream(new File(activity.controller.recordPath));
        out.write("#!AMR table voice".getBytes("UTF-8"));
        out.close();
        Thread.sleep(1200);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 0, 0, 0));
        waitUntil(() -> got.size() == 2);
        assertTrue(got.get(1) instanceof VoiceMessage);
        assertTrue(((VoiceMessage) got.get(1)).getVoice().getDuration() >= 1000);
        assertEquals(null, activity.controller.recordPath);

        // Bob's voice in the room plays at the table, with his name where a watcher's voice shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        File bobFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bob.amr");
        out = new FileOutputStream(bobFile);
        out.write("#!AMR bob".getBytes("UTF-8"));
        out.close();
        BDHiIMVoiceMessage bobVoice = (BDHiIMVoiceMessage) bobClient.getMessageBuilder().createVoiceMessage();
        VoiceContent content = bobClient.getMessageBuilder().createVoiceContent();
        content.setFileName("bob.amr");
        content.setFilePath(bobFile.getAbsolutePath());
        content.setDuration(3000);
        bobVoice.setVoice(content);
        bobVoice.setAddresserName("bob");
        bobVoice.setCompatibleText("voice");
        bobRoom.sendMessage(bobVoice);
        final TextView tip = (TextView) activity.findViewById(R.id.im_game_visitor_voice_dialog_nickname);
        waitUntil(() -> tip.getText().toString().startsWith("bob 3'"));
    }
}
