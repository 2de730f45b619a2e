/*
 * Drives the Records screens end to end. A local server started once for the class holds the
 * records, and each test creates fresh users. Their history is filled either by seeding rooms
 * straight into the server's record store or by playing real hands through GameActivity, then the
 * user logs in through SplashActivity into MainActivity. Each further screen is reached by a click
 * and then built from the intent that click started, so extras pass along as in the app, and
 * waitUntil polls until asynchronous replies reach the views. Login, sockets and the default
 * EventBus are torn down after each test so the next one starts without a session.
 */
package com.evsavel.starpoker.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.ui.pokertable.TableTestSupport;
import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.play.ShareSpectrumActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.http2.HttpRequestTask;
import app.util.CommonUtil;
import app.loginnet.LoginManager;
import app.request.HandListRequest;
import app.util2.AppPrefs;
import app.util2.ServerConfig;
import standin.RecordStore;
import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpTableCommands;

/**
 * The Records tab against the stand-in server, filled as played tables fill it: the statistics
 * pages (a big blind folded is no pot entered) and the all-in data after an all-in played at a table, with the
 * table's result (players, hands, statistics); the game and SNG record lists (paging forward, the empty view), and a room's hand history sorted by win.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTabTest {

    /**
     * Shared by every test of the class; the tests here never delete what earlier ones stored, so
     * each test relies only on users it creates itself.
     */
    private static StandInServer server;

    /**
     * Created anew in each setUp; the player whose Records tab is checked.
     */
    private StandInState.User me;
    /**
     * Owner of every seeded room (playRoom) and the first-ranked player in the seeded SNG results.
     */
    private StandInState.User other;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startLocalServer();
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void setUp() {
        // Points ServerConfig at the local environment before any screen reads it.
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
        HttpRequestTask.baseHost = server.getBaseUrl();
        me = server.state.createUser("me");
        other = server.state.createUser("other");
        // Clears the logged-in id; openRecordsTab waits for it to become the new user's id, so a
        // value left by an earlier test could end that wait early.
        AppHelper.setLastStatus(0);
    }

    @After
    public void tearDown() throws Exception {
        // Ends the login session and closes sockets so the next test's login opens a fresh
        // connection.
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        // Drops the default EventBus by reflection, so the next test's Application installs its
        // own instead of reusing one with this test's subscribers.
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void statisticsPages() throws Exception {
        // Two seeded hands, both entered; with the folded hand and the all-in hand below that
        // makes four hands, three entered, so 3 / 4 = 0.75.
        playRoom("Stats", 2);
        // A long wait before any next hand, so each table played here stops after one hand; the
        // static value stays set for later tests in the run.
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
        TableTestSupport.logIn(server, me);
        foldAsBigBlind();
        TableModel table = playAllInHand();
        // The two opponents' totals summed; the all-in page must show this amount, signed, as the
        // user's incoming.
        int won = table.seats[1].total + table.seats[2].total;

        MainActivity main = openRecordsTab(me);
        TextView hands = (TextView) main.findViewById(R.id.txt_total_hands);
        // The statistics arrive asynchronously after the tab opens, so the test waits on the total
        // before reading the other views.
        waitUntil(() -> "4".equals(hands.getText().toString()));
        assertEquals("3", ((TextView) main.findViewById(R.id.txt_total_cnt)).getText().toString());
        // three of the four hands entered: the folded big blind put in no chips by choice
        java.lang.reflect.Field rate = CircleProgressbar.class.getDeclaredField("rate");
        rate.setAccessible(true);
        assertEquals(0.75f, rate.getFloat(main.findViewById(R.id.ll_pool_rate).findViewById(R.id.circle_bar)), 0.001f);

        main.findViewById(R.id.ll_allin_data).performClick();
        Activity allIn = open(main, RecordAllInDataActivity.class);
        TextView allInHands = (TextView) allIn.findViewById(R.id.txt_allin_total);
        // Counts are read only once the loading layer is gone, so they are the loaded values.
        waitUntil(() -> allIn.findViewById(R.id.rl_loading_layout).getVisibility() == View.GONE);
        assertEquals("1", allInHands.getText().toString());
        assertEquals("1", ((TextView) allIn.findViewById(R.id.txt_win_hands)).getText().toString());
        assertEquals(CommonUtil.formatSignedCount(won, true),
                ((TextView) allIn.findViewById(R.id.txt_total_incoming)).getText().toString());

        // the table's result (the latest row): everyone's take-in, the opponents by their nicks
        main.findViewById(R.id.rb_record_statistics).performClick();
        // Runs pending main-thread work so the tab switch takes effect before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        AutoListView list = (AutoListView) main.findViewById(R.id.record_common_list);
        // Three tables: the seeded room, the fold table and the all-in table.
        waitUntil(() -> rows(list) == 3);
        // Position 0 is the list header (rows() subtracts it), so position 1 is the first data
        // row.
        list.performItemClick(null, 1, 0);
        Activity result = open(main, RecordDataActivity.class);
        // The expected take-in is the sum of the buy-ins of every record the all-in table kept.
        int takenIn = 0;
        for (TableModel.Record r : table.records.values()) {
            takenIn += r.buyIn;
        }
        TextView buyIns = (TextView) result.findViewById(R.id.all_buy_in);
        waitUntil(() -> buyIns.getText().length() > 0);
        assertEquals(String.valueOf(takenIn), buyIns.getText().toString());
        assertEquals(table.seats[1].nick, ((TextView) result.findViewById(R.id.fish_user)).getText().toString());
        assertEquals(table.seats[0].nick, ((TextView) result.findViewById(R.id.richer_user)).getText().toString());
        ListView players = (ListView) result.findViewById(R.id.record_list);
        waitUntil(() -> players.getAdapter().getCount() == 4);

        // the table's hands
        result.findViewById(R.id.data_record_card_spectrum).performClick();
        RecordSpectrumActivity spectrum = open(result, RecordSpectrumActivity.class);
        // The table played a single hand, so its hand list holds one entry.
        waitUntil(() -> spectrum.listView.getAdapter().getCount() == 1);

        // the table's statistics and their help
        result.findViewById(R.id.data_record_data_statistics).performClick();
        Activity stats = open(result, RecordDataInforActivity.class);
        TextView tableHands = (TextView) stats.findViewById(R.id.data_record_oneserial_hands);
        // One hand, counted for this table alone.
        waitUntil(() -> "1".equals(tableHands.getText().toString()));
        stats.findViewById(R.id.right_btn).performClick();
        // The help button only starts the help screen; its intent is checked without building the
        // activity.
        assertEquals(DataRecordHelpActivity.class.getName(),
                shadowOf(stats).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.ll_incoming_data).performClick();
        Activity incoming = open(main, RecordIncomingDataActivity.class);
        View games = incoming.findViewById(R.id.ll_hands);
        // All four hands, counted over every table.
        waitUntil(() -> "4".equals(((TextView) games.findViewById(R.id.txt_data)).getText().toString()));
        incoming.findViewById(R.id.rb_week_data).performClick();
        // Switching to the week view keeps four, since every hand was just played; checked at
        // once, without waiting.
        assertEquals("4", ((TextView) games.findViewById(R.id.txt_data)).getText().toString());
    }

    @Test
    public void recordListsPageForwardAndEmptyViewShows() {
        // Twelve one-hand rooms: more than the ten rows the game list's first page shows.
        for (int i = 0; i < 12; i++) {
            playRoom("Room " + i, 1);
        }
        // A thirteenth room recorded as SNG with other ranked first; it goes to the SNG list, so
        // the game list still ends at twelve.
        StandInState.Room sng = playRoom("Sit and go", 2);
        server.state.records.finish(sng, RecordStore.KIND_SNG, Arrays.asList(other.userId, me.userId));

        MainActivity main = openRecordsTab(me);
        main.findViewById(R.id.rb_record_statistics).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AutoListView list = (AutoListView) main.findViewById(R.id.record_common_list);
        // The adapter is null until the list is first filled; the first page holds ten rows.
        waitUntil(() -> list.getAdapter() != null && rows(list) == 10);
        // Loads the next page; the two remaining rooms bring the list to twelve.
        list.notifyLoad(R.id.record_common_list);
        waitUntil(() -> rows(list) == 12);

        main.findViewById(R.id.rb_match_record).performClick();
        AutoListView sngList = (AutoListView) main.findViewById(R.id.record_match_list);
        waitUntil(() -> rows(sngList) == 1);
        sngList.performItemClick(null, 1, 0);
        Activity result = open(main, RecordSngDataActivity.class);
        // The ranking follows the order given to finish: other first.
        assertEquals("other", ((TextView) result.findViewById(R.id.sng_record_ranking_name_1)).getText().toString());
        // Both players of the SNG.
        assertEquals(2, ((ListView) result.findViewById(R.id.sng_record_list)).getAdapter().getCount());

        // a player with no games: the list's empty view
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        // A user with no rooms at all.
        MainActivity fresh = openRecordsTab(server.state.createUser("new"));
        fresh.findViewById(R.id.rb_record_statistics).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View empty = fresh.findViewById(R.id.layout_common_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // With nothing to show, the list itself is hidden.
        assertEquals(View.GONE, fresh.findViewById(R.id.record_common_list).getVisibility());
    }


    @Test
    public void sngRecordsShowAfterLeavingTheirTabBeforeTheyCame() {
        StandInState.Room sng = playRoom("Sit and go", 2);
        server.state.records.finish(sng, RecordStore.KIND_SNG, Arrays.asList(other.userId, me.userId));

        MainActivity main = openRecordsTab(me);
        main.findViewById(R.id.rb_record_statistics).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The SNG list is asked for, and the user is back on the game list before it comes.
        main.findViewById(R.id.rb_match_record).performClick();
        main.findViewById(R.id.rb_common_poker).performClick();
        // Gives the SNG reply 1.5 seconds of real time to arrive while the game list is showing;
        // waitUntil keeps polling until then.
        long answered = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > answered);
        // Back on the SNG list, its record shows.
        main.findViewById(R.id.rb_match_record).performClick();
        AutoListView sngList = (AutoListView) main.findViewById(R.id.record_match_list);
        // The record from the earlier reply must now show, and the SNG list must be visible.
        waitUntil(() -> rows(sngList) == 1);
        assertEquals(View.VISIBLE, sngList.getVisibility());
    }

    @Test
    public void handHistorySortsByWin() {
        // A room with no seeded hands; the four hands below give it known wins.
        StandInState.Room room = playRoom("Hands", 0);
        int[] wins = {20, -60, 150, 0};
        for (int i = 0; i < wins.length; i++) {
            // Hand numbers 1 to 4 with wins 20, -60, 150 and 0.
            server.state.records.addHand(room, me.userId, i + 1, wins[i]);
        }
        // Sets the logged-in id directly, since this test opens the hand list without going
        // through login.
        AppHelper.setLastStatus(me.userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordSpectrumActivity.class);
        intent.putExtra("room_id", room.roomId);
        intent.putExtra("type", 0);
        RecordSpectrumActivity hands = Robolectric.buildActivity(RecordSpectrumActivity.class, intent).setup().get();
        // Four hands; this adapter's count has no header or footer subtracted.
        waitUntil(() -> hands.listView.getAdapter().getCount() == 4);

        // After two clicks on the pot box the hands are ordered by win from high to low (150, 20,
        // 0, -60), so index 0 holds 150 and index 3 holds -60.
        hands.potCheckBox.performClick();
        hands.potCheckBox.performClick();
        assertEquals(150, ((HandListRequest.HandRecord) hands.adapter.getItem(0)).win);
        assertEquals(-60, ((HandListRequest.HandRecord) hands.adapter.getItem(3)).win);

        // Clicking the top hand opens its page in WebViewActivity; the page's url carries the hand
        // id after an underscore.
        hands.listView.performItemClick(null, 0, 0);
        Intent web = shadowOf(hands).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String handId = ((HandListRequest.HandRecord) hands.adapter.getItem(0)).handId;
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("_" + handId));

        // the hand's page: collect it, then name it (SpectrumEditDialog)
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The server-side record of the hand, whose flags the share actions below change.
        RecordStore.Hand hand = server.state.records.hand(me.userId, handId);
        shareAction(page, R.id.spectrum_collect);
        // Collecting must reach both the server record and RecordSpectrumActivity's static hand
        // list.
        waitUntil(() -> hand.collected && RecordSpectrumActivity.hands.get(0).collect == 1);
        shareAction(page, R.id.spectrum_edit_name);
        // The name action shows the edit dialog on the page.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.spectrum_edit)).setText("Big river");
        edit.findViewById(R.id.spectrum_confirm).performClick();
        // The new name is stored on the server.
        waitUntil(() -> "Big river".equals(hand.name));
    }

    /** The page's share button, then an action of the share panel, whose result returns to the page. */
    private static void shareAction(WebViewActivity page, int action) {
        // The share button starts the panel; the panel is built from that intent and one action is
        // clicked, then its result code and intent are handed back to the page as the result of
        // that share request.
        page.findViewById(R.id.spectrum_share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        Activity panel = Robolectric.buildActivity(ShareSpectrumActivity.class, share).setup().get();
        panel.findViewById(action).performClick();
        shadowOf(page).receiveResult(share, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
    }

    /**
     * The user's own table: sits with the offered take-in and starts (two stand-in opponents fill seats 1 and 2);
     * dealt aces against 3-4 and 5-7 on a 2-7-9-J-K board, the user goes all-in and the opponents call.
     */
    private TableModel playAllInHand() throws Exception {
        // A room owned by the user, so the user can start the table.
        StandInState.Room room = TableTestSupport.createRoom(server, me, 0);
        ActivityController<GameActivity> controller =
                TableTestSupport.openCashTable(TableTestSupport.tableIntent(GameActivity.class, room.roomId));
        GameActivity activity = controller.get();
        try {
            TableTestSupport.sitAtSeat0(activity);
            TableTestSupport.startAndAwaitOwnTurn(activity);
            TableModel t = TableTestSupport.findTable(server, room.roomId);
            // Seats and deck are rewritten under the table's monitor, after the hand has started
            // and it is the user's turn, so these cards replace the dealt ones.
            synchronized (t) {
                int[] hole = {12, 25, 1, 15, 29, 44};
                // Seat i gets hole[2i] and hole[2i+1]: seat 0 the first pair, seat 2 the last.
                for (int i = 0; i < 3; i++) {
                    t.seats[i].card1 = hole[2 * i];
                    t.seats[i].card2 = hole[2 * i + 1];
                }
                // The deck is private, so it is reached by reflection and refilled in place with
                // fixed cards.
                java.lang.reflect.Field deck = TableModel.class.getDeclaredField("deck");
                deck.setAccessible(true);
                @SuppressWarnings("unchecked")
                java.util.List<Integer> cards = (java.util.List<Integer>) deck.get(t);
                cards.clear();
                cards.addAll(Arrays.asList(0, 18, 33, 48, 11, 2, 3));
            }
            TableTestSupport.allInAtSeat0(activity, t);
            // Waits for the hand to end before the table's results are read.
            TableTestSupport.waitUntil(() -> TableTestSupport.handEnded(activity));
            // The finally block closes the table before the caller gets t, which keeps the
            // server-side state the test reads.
            return t;
        } finally {
            // Runs on failure too, so a broken hand does not leave the table open for later tests.
            TableTestSupport.closeTable(controller);
        }
    }

    /**
     * A table of the user's own where the user is the big blind (the button, set on the user's seat before the
     * first hand, moves on to seat 1) and folds when the free check comes round.
     */
    private void foldAsBigBlind() throws Exception {
        StandInState.Room room = TableTestSupport.createRoom(server, me, 0);
        ActivityController<GameActivity> controller =
                TableTestSupport.openCashTable(TableTestSupport.tableIntent(GameActivity.class, room.roomId));
        try {
            TableTestSupport.sitAtSeat0(controller.get());
            // Set after sitting but before the first hand starts, which the button placement
            // described above needs.
            TableTestSupport.findTable(server, room.roomId).dealer = 0;
            TableTestSupport.startAndAwaitOwnTurn(controller.get());
            TableTestSupport.foldAndAwaitHandEnd(controller.get());
        } finally {
            TableTestSupport.closeTable(controller);
        }
    }

    /** A room the user played: owner "other", given hands of 10 chips won each, 200 taken in. */
    private StandInState.Room playRoom(String name, int hands) {
        StandInState.Room room = server.state.createRoom(other.userId, 1);
        room.info.put("room_name", name);
        room.info.put("small_blind", 1);
        // 200 taken in by the user: the take-in the records show for this room.
        server.state.records.buyIn(room, me.userId, 200);
        for (int i = 1; i <= hands; i++) {
            // Hand number i, won 10.
            RecordStore.Hand h = server.state.records.addHand(room, me.userId, i, 10);
            // Marks the hand as entered, so it counts toward the entered rate.
            h.entered = true;
            h.street = 1;
        }
        return room;
    }

    /** Starts the launcher with the user's saved login, follows it to the main screen and opens the Records tab. */
    private MainActivity openRecordsTab(StandInState.User user) {
        // A quick-login token in prefs makes SplashActivity log in without input.
        AppPrefs.setQuickLoginToken(RuntimeEnvironment.getApplication(), server.state.issueToken(user.userId));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda store the started intent.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Waits until login has stored this user's id, so MainActivity opens logged in.
        waitUntil(() -> AppHelper.getLastStatus() == user.userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        main.findViewById(R.id.tab_records).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Data rows of an AutoListView (header and footer left out). */
    private static int rows(ListView list) {
        // Example: an adapter with 12 items gives 10 data rows; with no adapter, 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    /**
     * Checks that the last started activity is of the expected class and builds it from that
     * intent, extras included; fails with "nothing opened" if nothing was started.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
