package com.evsavel.starpoker.ui.pineapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pokertable.TableTestSupport;
import com.evsavel.starpoker.ui.pokertable.PlayerSeat;
import com.evsavel.starpoker.ui.pokertable.SeatInfo;
import com.melsaro.net.PacketEncoder;

import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.TcpSendThread;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import api.ApiConfig;
import app.client.ChatConversation;
import app.client.ImpClient;
import app.enums.ConnectionState;
import app.listener.MessageListener;
import app.model.IMMessage;
import app.resources.ImChatManager;
import app.util2.ServerConfig;
import chat.ChatMessageParser;
import com.baidu.imc.impl.im.message.BDHiIMVoiceMessage;
import content.VoiceContent;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import standin.PineappleTable;
import standin.StandInFrames;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.StandInState;

/**
 * The pineapple table screen against the stand-in, opened by intent as the waiting room opens it: the owner
 * enters, sits with a take-in, starts, and places a full hand with the screen's own controls (the first five
 * cards confirmed where they were dealt, then each draw of three dragged two by two into the rows); a second
 * player plays over a plain socket. The result shows the server's scores on the seat; the game's end (its time is
 * up after this hand) opens the summary screen with the owner's profit. Also: the standings (185), a seat left during
 * the hand kept and played by the server (158), and queens in front bringing the fantasy deal after the next-hand
 * request (962), and the table's chat in the room's temporary group of the chat service (an emoji out, a voice in).
 */
@RunWith(RobolectricTestRunner.class)
public class PineappleGameActivityTest {

    private StandInServer server;
    private StandInState.User alice;
    private StandInState.Room room;
    private ActivityController<PineappleGameActivity> controller;
    private PineappleGameActivity activity;
    private StandInState.User bob;
    private Socket bobSocket;
    private final BlockingQueue<Object[]> bobFrames = new LinkedBlockingQueue<Object[]>();
    private ImpClient bobChat;

    @Before
    public void setUp() throws Exception {
        // A known deal: the owner's rows grow from front to back (queens in front: the fantasy deal next), the
        // other player's foul.
        PineappleTable.shuffle = new Random(4030);
        server = startLocalServer();
        alice = server.state.createUser("alice");
        bob = server.state.createUser("bob");
        AppHelper.setLastStatus(alice.userId);
        AppHelper.getUserInfo().put("chips", String.valueOf(alice.chips));
        AppHelper.getUserInfo().put("nick", "alice");
        AppHelper.getUserInfo().put("sex", 0);
        AppHelper.getUserInfo().put("head_pic_name", "-1");
        AppHelper.getUserInfo().put("idou", 0);
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
        room = server.state.createRoom(alice.userId, PineappleTable.PINEAPPLE);
        room.info.put("player_count", "2");
        room.info.put("small_blind", "1");
        // The game time is over after the first hand: its end brings the summary screen.
        room.info.put("game_time", "0");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PineappleGameActivity.class);
        intent.putExtra("roomID", room.roomId);
        intent.putExtra("roomPath", "1");
        intent.putExtra("small_blind", "1");
        intent.putExtra("charge", "0");
        intent.putExtra("sittype", "0");
        intent.putExtra("connection", "0");
        intent.putExtra("roomName", "Sunday");
        intent.putExtra("roomType", "0");
        intent.putExtra("advSetting", "0");
        intent.putExtra("gameTime", "60");
        intent.putExtra("player_count", 2);
        intent.putExtra("mode", 1);
        controller = Robolectric.buildActivity(PineappleGameActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        if (bobSocket != null) {
            bobSocket.close();
        }
        if (controller != null) {
            activity.finish();
            controller.pause().stop().destroy();
        }
        if (bobChat != null) {
            bobChat.logout();
            ImChatManager.getInstance().logout();
        }
        TcpSendThread.release();
        PokerRequests.closeGameServer();
        stopLocalServer(server);
        PineappleTable.shuffle = new SecureRandom();
        AppHelper.setLastStatus(0);
        AppHelper.getUserInfo().clear();
        AppHelper.setDataManagerC(null);
        AppHelper.setCacheExtras(null);
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the second player: a plain client with the app's frame encoder

    private void bobSend(int cmd, Object[][] fields) throws Exception {
        OutputStream out = bobSocket.getOutputStream();
        out.write(PacketEncoder.encode(fields, cmd, bob.userId));
        out.flush();
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, Object> bobNext(int cmd) {
        final Object[][] f = {null};
        waitUntil(() -> (f[0] = bobFrames.poll()) != null && ((Integer) f[0][0]).intValue() == cmd);
        return (Map<Integer, Object>) f[0][1];
    }

    private void bobJoins(int roomId) throws Exception {
        bobSocket = new Socket(StandInServer.HOST, server.getGamePort());
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(bobSocket.getInputStream());
                    while (true) {
                        byte[] header = new byte[PacketEncoder.HEADER_LENGTH];
                        in.readFully(header);
                        int length = ((header[7] & 0xFF) << 8) | (header[8] & 0xFF);
                        byte[] frame = Arrays.copyOf(header, length);
                        in.readFully(frame, header.length, length - header.length);
                        bobFrames.add(new Object[]{StandInFrames.readCommand(frame), StandInFrames.readFields(frame)});
                    }
                } catch (Exception e) {
                    // socket closed
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        bobSend(944, new Object[][]{{131, 1, 1}, {132, roomId, 1}, {60, 1, 0}, {61, 1, 0}});
        bobNext(944);
        bobSend(57, new Object[][]{{60, -1, 0}, {130, 1000, 1}, {131, 1, 1}, {132, roomId, 1}, {133, 0, 1}});
        bobNext(57);
        bobSend(45, new Object[][]{{60, 1, 0}, {61, 1, 0}, {62, "0", 2}, {63, "0", 2}, {130, 1, 1}, {131, roomId, 1}});
        bobNext(45);
    }

    private int[] bobSlots = emptySlots();

    private static int[] emptySlots() {
        int[] s = new int[13];
        Arrays.fill(s, -1);
        return s;
    }

    /** Bob places the first {@code count} of his dealt cards into his next free slots and confirms. */
    private void bobPlaces(String dealt, int roomId) throws Exception {
        String[] cards = dealt.split("@%");
        int count = cards.length == 5 ? 5 : 2;
        int[] after = bobSlots.clone();
        int[] marks = new int[13];
        int k = 0;
        for (int i = 0; i < 13 && k < count; i++) {
            if (after[i] == -1) {
                after[i] = Integer.parseInt(cards[k++]);
                marks[i] = 1;
            }
        }
        bobSend(958, new Object[][]{{60, 0, 0}, {131, 1, 1}, {132, roomId, 1}, {133, after, 5}, {134, marks, 5}});
        assertEquals(0, ((Number) bobNext(958).get(60)).intValue());
        bobSlots = after;
    }

    // ---- the owner's screen

    private PineapplePokerFragment mySeatView() {
        return (PineapplePokerFragment) activity.getFragmentManager().findFragmentByTag("0");
    }

    private View seatView(int id) {
        return mySeatView().getView().findViewById(id);
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    private MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Drags the card in hand slot {@code hand} into the row whose first slot is {@code rowSlot}. */
    private void drag(View hand, View rowSlot) {
        int[] from = new int[2];
        hand.getLocationOnScreen(from);
        int[] to = new int[2];
        rowSlot.getLocationOnScreen(to);
        PineapplePlayerLayer layer = activity.controller.playerLayer;
        layer.onTouch(hand, touch(MotionEvent.ACTION_DOWN, from[0] + 1, from[1] + 1));
        layer.onTouch(hand, touch(MotionEvent.ACTION_MOVE, to[0] + 1, to[1] + 1));
        layer.onTouch(hand, touch(MotionEvent.ACTION_UP, to[0] + 1, to[1] + 1));
        idle();
    }

    /** Enters and sits at seat 0 with the take-in dialog's default amount. */
    private void entersAndSits() throws Exception {
        waitUntil(() -> activity.controller.roomEntered);
        assertEquals(-1, activity.controller.mySeat);
        // Sit: the empty seat offers itself; the take-in dialog's default amount is taken.
        click(seatView(R.id.pa_player_sit_down));
        assertNotNull(activity.controller.takeInDialog);
        click(activity.controller.takeInDialog.yesButton);
        waitUntil(() -> activity.controller.mySeat == 0);
    }

    /** The second player sits, the owner starts, and both place a full hand (the owner with the screen's controls). */
    private void playsAHand(int roomId) throws Exception {
        bobJoins(roomId);
        click(activity.findViewById(R.id.pa_imageViewStart));
        String bobDealt = (String) bobNext(956).get(130);
        bobPlaces(bobDealt, roomId);

        // The owner's five cards lie in the back row as dealt; confirm keeps them there.
        waitUntil(() -> activity.controller.currentTurnSeat == 0);
        click(activity.findViewById(R.id.pa_option_confirm));
        View[] hand = {activity.findViewById(R.id.pa_poker_bg_1), activity.findViewById(R.id.pa_poker_bg_2),
                activity.findViewById(R.id.pa_poker_bg_3)};
        int[] rows = {R.id.pa_head_1, R.id.pa_head_1, R.id.pa_head_1, R.id.pa_middle_1, R.id.pa_middle_1,
                R.id.pa_middle_1, R.id.pa_middle_1, R.id.pa_middle_1};
        for (int draw = 0; draw < 4; draw++) {
            bobDealt = (String) bobNext(957).get(131);
            bobPlaces(bobDealt, roomId);
            waitUntil(() -> activity.controller.currentTurnSeat == 0 && (Integer) activity
                    .findViewById(R.id.pa_poker_bg_3).getTag() > -1);
            if (draw == 0) {
                // The harmless mistake: confirming with all three drawn cards still in hand is refused with a tip.
                click(activity.findViewById(R.id.pa_option_confirm));
                assertEquals(activity.getString(R.string.pa_confirm_error_tip1, 2), ShadowToast.getTextOfLatestToast());
            }
            drag(hand[0], seatView(rows[draw * 2]));
            drag(hand[1], seatView(rows[draw * 2 + 1]));
            click(activity.findViewById(R.id.pa_option_confirm));
        }
    }

    @Test
    public void entersSitsPlacesAFullHandAndShowsTheServersScores() throws Exception {
        final int roomId = Integer.parseInt(room.roomId);
        entersAndSits();
        playsAHand(roomId);
        waitUntil(() -> seatView(R.id.pa_score_total_text).getVisibility() == View.VISIBLE);
        Map<Integer, Object> bobWin = bobNext(960);
        int[] totals = (int[]) bobWin.get(130);
        String shown = ((TextView) seatView(R.id.pa_score_total_text)).getText().toString();
        assertEquals(6, totals[0]);
        assertEquals("+" + totals[0], shown);

        // The game's end opens the summary with the owner's profit from the server's figures.
        bobNext(968);
        waitUntil(() -> AppHelper.getDataManagerC() != null);
        Intent end = shadowOf(activity).getNextStartedActivity();
        assertEquals(PineappleGameEndActivity.class.getName(), end.getComponent().getClassName());
        PineappleGameEndActivity summary = Robolectric.buildActivity(PineappleGameEndActivity.class, end).setup().get();
        assertEquals("+6", ((TextView) summary.findViewById(R.id.game_end_profit_loss)).getText().toString());
    }

    @Test
    public void theSituationButtonShowsTheStandings() throws Exception {
        long before = alice.chips;
        entersAndSits();
        click(activity.findViewById(R.id.pa_situation_btn));
        final PineappleMenuLayer menu = activity.controller.menuLayer;
        waitUntil(() -> menu.situationFragment != null && menu.situationFragment.getView() != null
                && ((ListView) menu.situationFragment.getView().findViewById(R.id.player_list)).getCount() == 1);
        PlayerSeat row = (PlayerSeat) ((ListView) menu.situationFragment.getView().findViewById(R.id.player_list))
                .getAdapter().getItem(0);
        assertEquals("alice", row.getName());
        assertEquals(before - alice.chips, row.getBuyIn());
    }

    @Test
    public void aSeatLeftDuringTheHandIsKeptAndPlayedByTheServer() throws Exception {
        final int roomId = Integer.parseInt(room.roomId);
        entersAndSits();
        bobJoins(roomId);
        click(activity.findViewById(R.id.pa_imageViewStart));
        bobNext(956);
        // Bob leaves on his turn: his seat is kept (158) and his five cards are placed for him.
        bobSend(45, new Object[][]{{60, 3, 0}, {61, 1, 0}, {62, "0", 2}, {63, "0", 2}, {130, 1, 1}, {131, roomId, 1}});
        waitUntil(() -> activity.controller.currentTurnSeat == 0
                && activity.controller.seats[1].getStatus() == SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT);
    }

    /** Enters and sits in a timed room, plays a hand, and waits for the next-hand button. */
    private void playsAHandToItsEnd(int roomId) throws Exception {
        room.info.put("game_time", "60");
        entersAndSits();
        playsAHand(roomId);
        bobNext(960);
        waitUntil(() -> activity.findViewById(R.id.pa_start_next).getVisibility() == View.VISIBLE);
    }

    @Test
    public void queensInFrontBringTheFantasyDealNextHand() throws Exception {
        final int roomId = Integer.parseInt(room.roomId);
        playsAHandToItsEnd(roomId);
        final Object lastHands = seatView(R.id.pa_end_1).getTag();
        // Next hand (962) from both; the owner's fourteen cards come in the fantasy layer.
        click(activity.findViewById(R.id.pa_start_next));
        bobSend(962, new Object[][]{{60, 1, 0}, {130, 1, 1}, {131, roomId, 1}});
        waitUntil(() -> dealtCards(activity.controller.fantasyLayer.getView()) == 14);
        // The last hand's rows are empty.
        assertEquals(-1, ((Integer) seatView(R.id.pa_head_1).getTag()).intValue());
        assertEquals(-1, ((Integer) seatView(R.id.pa_middle_1).getTag()).intValue());
        assertFalse(lastHands.equals(seatView(R.id.pa_end_1).getTag()));
    }

    /** The table's chat is the room's temporary group: an emoji picked at the table reaches Bob there, Bob's voice shows at the table. */
    @Test
    public void theTablesChatReachesTheRoomsGroupAndShowsBobsVoice() throws Exception {
        entersAndSits();
        // Alice's chat client logs in, as the cash table's test does; Bob, a second client, joins the room's chat.
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
        // The app reads the token's base at its start (MyApplication), before this test's server was up.
        ApiConfig.baseUrl = ServerConfig.getApiBaseUrl() + "api";
        waitUntil(() -> ImChatManager.getInstance().getUserStatus() != null);
        AppHelper.setLastStatus(alice.userId);
        waitUntil(() -> ImChatManager.getInstance().getUserStatus() == ConnectionState.ONLINE);
        bobChat = TableTestSupport.chatClientOnline(bob);
        final List<IMMessage> got = new CopyOnWriteArrayList<IMMessage>();
        ChatConversation bobRoom = bobChat.getConversation(types.AddresseeType.GROUP,
                ImChatManager.TEMP_GROUP_PREFIX + room.roomId);
        bobRoom.setMessageListener(new MessageListener() {
            public void onMessageReceived(IMMessage message) {
                got.add(message);
            }

            public void onMessageWithIds(IMMessage message, List<String> transIds) {
            }
        });
        bobRoom.start();

        // An emoji from the table's emoji panel: a line of the room's chat.
        click(activity.findViewById(R.id.pa_im_game_emoji));
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.im_game_emoji_grid_view);
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.im_emoji_item_content).performClick();
        waitUntil(() -> got.size() == 1);
        assertTrue(ChatMessageParser.parseSpecial(got.get(0).getCompatibleText()) instanceof ChatMessageParser.EmojiTag);
        assertEquals(String.valueOf(alice.userId), got.get(0).getAddresserID());

        // Bob (not seated) speaks in the room: his voice plays at the table under his name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        File bobFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bob.amr");
        FileOutputStream out = new FileOutputStream(bobFile);
        out.write("#!AMR bob".getBytes("UTF-8"));
        out.close();
        BDHiIMVoiceMessage bobVoice = (BDHiIMVoiceMessage) bobChat.getMessageBuilder().createVoiceMessage();
        VoiceContent content = bobChat.getMessageBuilder().createVoiceContent();
        content.setFileName("bob.amr");
        content.setFilePath(bobFile.getAbsolutePath());
        content.setDuration(3000);
        bobVoice.setVoice(content);
        bobVoice.setAddresserName("bob");
        bobVoice.setCompatibleText("voice");
        bobRoom.sendMessage(bobVoice);
        final TextView tip = (TextView) activity.findViewById(R.id.pa_im_game_visitor_voice_dialog_nickname);
        waitUntil(() -> tip.getText().toString().startsWith("bob 3'"));
    }

    /** The fantasy layer's card views that hold a dealt card. */
    private static int dealtCards(View v) {
        if (v instanceof ViewGroup) {
            int n = 0;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += dealtCards(((ViewGroup) v).getChildAt(i));
            }
            return n;
        }
        return v instanceof ImageView && v.getVisibility() == View.VISIBLE && v.getTag() != null ? 1 : 0;
    }
}
