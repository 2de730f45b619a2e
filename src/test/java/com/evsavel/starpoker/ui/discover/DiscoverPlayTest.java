/*
 * Drives the main screen's Discover and Play tabs and the group quick-play screen under
 * Robolectric, against a local server that is started once for the whole class. Each test seeds
 * users and rooms in the server's shared state and logs in through startMain, which goes through
 * the splash screen with a quick-login token and then builds MainActivity. It then taps views and
 * checks either the next started activity's intent or the server state that the tap changed.
 * Asynchronous replies are awaited with waitUntil, which waitForRow and next wrap to find a room's
 * list row and the next launched intent. setUp gives every test a new user and an empty room map,
 * and tearDown undoes the login and its static state.
 */
package com.evsavel.starpoker.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.pineapple.PineappleGameActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingMttActivity;
import com.evsavel.starpoker.ui.message.IMQuickPlayActivity;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableTestSupport;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import com.melsaro.net.SocketRegistration;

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
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.http2.HttpRequestTask;
import app.loginnet.LoginManager;
import app.util2.AppPrefs;
import app.util2.ServerConfig;
import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpGameServer;

/**
 * The Discover and Play tabs and the group quick play, from the main screen after a quick login against the
 * stand-in server: the banner's link, the room lists and entering a room, signing up to an SNG by its row (702),
 * the owner's control (TCP 197), the MTT list, joining by code (pasted, an SNG's, an MTT's, unknown) and "create".
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPlayTest {

    /**
     * Shared by every test in the class. Users and tables from earlier tests stay in its state;
     * only the room map is emptied before each test.
     */
    private static StandInServer server;
    /**
     * The logged-in user of the current test, created anew in setUp.
     */
    private StandInState.User user;
    private MainActivity main;
    /**
     * The intent the splash screen started. It is kept so that a second MainActivity can be built
     * with the same extras, as the SNG test does.
     */
    private Intent mainIntent;

    @BeforeClass
    public static void startServer() throws Exception {
        // Clears the default EventBus before any activity registers, so subscribers left by an
        // earlier test class get none of this class's events.
        resetDefaultEventBus();
        server = startLocalServer();
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void setUp() {
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
        // Makes the app's HTTP requests go to this class's server.
        HttpRequestTask.baseHost = server.getBaseUrl();
        // Rooms from earlier tests would otherwise appear in the lists and change row counts, such
        // as the count of 2 in the quick-play test.
        server.state.rooms.clear();
        // The clock-based suffix sets this test's user apart by name from the users of earlier
        // tests.
        user = server.state.createUser("owner" + System.nanoTime() % 100000);
    }

    @After
    public void tearDown() throws Exception {
        // Login and sockets are stopped before the bus is reset, so a late reply is not posted on
        // to the fresh bus.
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        resetDefaultEventBus();
        // Logged out again for the tests that follow (a table screen closes without a user).
        AppPrefs.setQuickLoginToken(RuntimeEnvironment.getApplication(), "");
        // AppHelper keeps the status and user info statically; both are reset so the next test
        // starts from a logged-out state.
        AppHelper.setLastStatus(0);
        AppHelper.getUserInfo().clear();
    }

    /**
     * Sets EventBus's private static defaultInstance to null through reflection. The next
     * EventBus.getDefault() then builds a new bus that has no subscribers from earlier activities.
     */
    static void resetDefaultEventBus() throws Exception {
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void bannerLinkOpensWebPage() {
        startMain();
        WebView banner = (WebView) main.findViewById(R.id.banner_web);
        String url = shadowOf(banner).getLastLoadedUrl();
        // The banner loads a bundled asset page whose query carries the language. The URL is
        // passed as the assertion message so a failure shows it.
        assertTrue(url, url.startsWith("file:///android_asset/banner/banner.html?lan="));
        // What the WebView does when the page starts, then the page's link calling window.android.openNewWeb.
        shadowOf(banner).getWebViewClient().onPageStarted(banner, url, null);
        ((BannerWebController) shadowOf(banner).getJavascriptInterface("android")).openNewWeb("News", url);

        // The page's link must start WebViewActivity from the main screen.
        assertEquals(WebViewActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void roomRowEntersItsTable() {
        StandInState.User other = server.state.createUser("host");
        // The second argument selects the room kind. In these tests 0 opens GameActivity, 2 is an
        // MTT, 3 is an SNG and 7 opens PineappleGameActivity.
        StandInState.Room room = server.state.createRoom(other.userId, 0);
        room.info.put("room_name", "Friday");
        startMain();

        ListView list = (ListView) main.findViewById(R.id.record_list);
        // The room list fills through an asynchronous request, so the test waits until this room's
        // row appears.
        int row = waitForRow(list, room.roomId);
        list.performItemClick(null, row, 0);

        Intent table = next(main);
        assertEquals(GameActivity.class.getName(), table.getComponent().getClassName());
        assertEquals(room.roomId, table.getStringExtra("roomID"));
        assertEquals("Friday", table.getStringExtra("roomName"));
        // Entering also seats the user in the server's copy of the room.
        assertTrue(room.players.contains(user.userId));
    }

    @Test
    public void sngRowSignsUpAndOpensItsTable() throws Exception {
        StandInState.User host = server.state.createUser("host");
        StandInState.Room sng = sng(host, "Three");
        // Gives this SNG one sign-up by someone other than the user.
        sng.players.add(host.userId);
        StandInState.Room approved = sng(host, "Approved");
        // With control set to 1 this SNG needs approval, as the checks further down show.
        approved.info.put("control", "1");
        StandInState.Room third = sng(host, "Third");
        startMain();
        // Chips before any sign-up. Each SNG costs 500 entry plus a 50 fee, so 550 in all.
        long chips = user.chips;
        ListView list = (ListView) main.findViewById(R.id.record_list);
        int row = waitForRow(list, sng.roomId);
        // Another player has signed up: this user's row still offers the sign-up, at the entry and its fee.
        View rowView = list.getAdapter().getView(row, null, list);
        assertEquals(main.getString(R.string.sng_discover_apply_text1), ((TextView) rowView.findViewById(R.id.room_time)).getText());
        assertEquals("500 + 50", ((TextView) rowView.findViewById(R.id.sng_room_chip)).getText());
        list.performItemClick(null, row, 0);

        // The join (702) signs the user up, entry and fee paid, and DefaultMessageHandler opens the SNG's table.
        Intent table = next(RuntimeEnvironment.getApplication());
        assertEquals(SngGameActivity.class.getName(), table.getComponent().getClassName());
        // The SNG table gets the room id as an int, unlike the string roomID that the other tables
        // receive.
        assertEquals(Integer.parseInt(sng.roomId), table.getIntExtra("room_id", 0));
        assertTrue(sng.players.contains(user.userId));
        // The chips fall by exactly 500 + 50 = 550.
        assertEquals(chips - 550, user.chips);

        // One asking for approval takes the application, nothing paid; too few chips for another says so.
        list.performItemClick(null, waitForRow(list, approved.roomId), 0);
        // The server keeps applications as a list, which prints as "[id]" for a single applicant.
        waitUntil(() -> ("[" + user.userId + "]").equals(String.valueOf(approved.info.get("applications"))));
        assertEquals(chips - 550, user.chips);
        // One chip short of the 550 cost, so the third SNG must refuse the sign-up.
        user.chips = 549;
        list.performItemClick(null, waitForRow(list, third.roomId), 0);
        waitUntil(() -> main.getString(R.string.sng_join_no_chips).equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the server's player list untouched.
        assertTrue(third.players.isEmpty());

        // The rows read the user's own state.
        ListView again = (ListView) Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get()
                .findViewById(R.id.record_list);
        waitUntil(() -> main.getString(R.string.sng_discover_apply_text2).equals(status(again, sng.roomId))
                && main.getString(R.string.sng_discover_apply_text3).equals(status(again, approved.roomId))
                && main.getString(R.string.sng_discover_apply_text1).equals(status(again, third.roomId)));

        // The SNG's table waits with the players signed up so far; its level clock waits for the first hand.
        ActivityController<SngGameActivity> opened = Robolectric.buildActivity(SngGameActivity.class, table).setup();
        SngGameActivity waiting = opened.get();
        // The host and this user are the two players signed up so far.
        waitUntil(() -> nicks(waiting).equals(new HashSet<>(Arrays.asList("host", user.nick))));
        TextView clock = (TextView) waiting.findViewById(R.id.sng_textViewRaiseTime);
        assertEquals("00:00", clock.getText().toString());
        // Another user's sign-up (702) fills it: the player sits down there and the first hand is dealt at this
        // table; its reminder (711) opens no other. The host calls and it is the user's turn.
        StandInState.User carol = server.state.createUser("carol");
        // Carol signs up through the server's HTTP path directly rather than through the app.
        // Opening and closing the stream is enough to send the request.
        new URL(server.getBaseUrl() + "api/sng/enter?room_path=0&user_id=" + carol.userId + "&room_id=" + sng.roomId)
                .openStream().close();
        PlayerLayer seats = (PlayerLayer) waiting.getFragmentManager().findFragmentById(R.id.fragment_player_layer);
        // Seat 1 showing a first card other than -1 means the deal has reached this table.
        waitUntil(() -> nicks(waiting).contains("carol") && seats.getSeatAt(1).getHandCards()[0] != -1);
        // The server's own table model for this SNG, used to act on the host's behalf.
        TableModel t = server.part(TcpGameServer.class).sng.tables.get(sng.roomId);
        // Seat 0 puts in exactly what toCall reports it owes.
        t.act(0, 2, t.toCall(0));
        waitUntil(() -> TableTestSupport.myTurnShown(waiting));
        assertFalse(waiting.isFinishing());
        // The level clock has left 00:00 now that a hand is running.
        assertNotEquals("00:00", clock.getText().toString());
        // No further activity was started, so the reminder (711) opened no second table.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TableTestSupport.closeTable(opened);
    }

    /** The nicks that a table's seats show. */
    private static Set<String> nicks(SngGameActivity table) {
        Set<String> shown = new HashSet<>();
        // The seat fragments are tagged "0" to "2", which matches the three seats of these SNGs.
        for (int i = 0; i < 3; i++) {
            TextView nick = (TextView) table.getFragmentManager().findFragmentByTag(String.valueOf(i)).getView()
                    .findViewById(R.id.player_nike_name);
            // A hidden or empty nick marks an empty seat and is skipped.
            if (nick.getVisibility() == View.VISIBLE && nick.length() > 0) {
                shown.add(nick.getText().toString());
            }
        }
        return shown;
    }

    /** A three-seat SNG of 500 chips. */
    private StandInState.Room sng(StandInState.User host, String name) {
        StandInState.Room sng = server.state.createRoom(host.userId, 3);
        sng.info.put("room_name", name);
        sng.info.put("player_count", "3");
        sng.info.put("in_chip", "500");
        return sng;
    }

    /** The status text of the room's row. */
    private static String status(ListView list, String roomId) {
        // Rebuilds the row's view by position so the text is current. It returns null while the
        // adapter is unset or the row is missing, which lets waitUntil keep polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (roomId.equals(((RoomInfo) list.getAdapter().getItem(i)).roomId)) {
                return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.room_time)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void ownerTurnsTakeInControlOnAndBuysDelay() {
        StandInState.Room room = server.state.createRoom(user.userId, 0);
        room.info.put("pause", 1);
        // 100 jewels to start with, so the 20 that the delay costs should leave 80.
        user.idou = 100;
        startMain();
        ListView list = (ListView) main.findViewById(R.id.record_list);
        int row = waitForRow(list, room.roomId);

        View rowView = list.getAdapter().getView(row, null, list);
        // The row's settings button opens the owner's options dialog.
        rowView.findViewById(R.id.desk_setting).performClick();
        android.app.Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.owner_option_control_switch).performClick();
        // 30 minutes more, priced big blind (2) x 10 x 30 / 30 jewels.
        ((SeekBar) options.findViewById(R.id.game_delay_seekbar)).setProgress(1);
        options.findViewById(R.id.owner_option_set).performClick();

        // control at 1 on the server shows that the switch was sent (TCP 197).
        waitUntil(() -> "1".equals(String.valueOf(room.info.get("control"))));
        // The row's RoomInfo in the list must pick up the new control state as well.
        waitUntil(() -> ((RoomInfo) list.getAdapter().getItem(row)).controlState == 1);
        // Seek bar progress 1 turns into 30 delay minutes on the server.
        waitUntil(() -> "30".equals(String.valueOf(room.info.get("delay_minutes"))));
        // 100 - (2 x 10 x 30 / 30) = 100 - 20 = 80.
        assertEquals(80, user.idou);
    }

    @Test
    public void mttJoinOpensTournamentTable() {
        StandInState.Room mtt = server.state.createRoom(user.userId, 2);
        mtt.info.put("name", "Sunday Million");
        mtt.players.add(user.userId);
        // The user is already in this MTT and its status is 1, so its row button enters the table.
        mtt.status = 1;
        startMain();

        main.findViewById(R.id.discover_tab_mtt).performClick();
        // The MTT list is checked for null because it may not exist until the tab has built its
        // view.
        waitUntil(() -> main.findViewById(R.id.mypoker_list) != null
                && ((ListView) main.findViewById(R.id.mypoker_list)).getAdapter().getCount() == 1);
        ListView list = (ListView) main.findViewById(R.id.mypoker_list);
        View rowView = list.getAdapter().getView(0, null, list);
        rowView.findViewById(R.id.room_status).performClick();

        Intent table = next(main);
        assertEquals(MttGameActivity.class.getName(), table.getComponent().getClassName());
        assertEquals(mtt.roomId, table.getStringExtra("roomID"));
        assertEquals("Sunday Million", table.getStringExtra("mttName"));
    }

    @Test
    public void mttSignUpOpensItsDetails() {
        // An MTT the user has not joined. Its row button leads to the details screen instead of a
        // table.
        StandInState.Room mtt = server.state.createRoom(server.state.createUser("host").userId, 2);
        startMain();

        main.findViewById(R.id.discover_tab_mtt).performClick();
        waitUntil(() -> main.findViewById(R.id.mypoker_list) != null
                && ((ListView) main.findViewById(R.id.mypoker_list)).getAdapter().getCount() == 1);
        ListView list = (ListView) main.findViewById(R.id.mypoker_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.room_status).performClick();

        Intent details = next(main);
        assertEquals(CreateGroupPendingMttActivity.class.getName(), details.getComponent().getClassName());
        // The default of -1 makes the check fail if the extra is missing.
        assertEquals(Integer.parseInt(mtt.roomId), details.getIntExtra("group_id", -1));
    }

    @Test
    public void mttCodeOpensItsDetails() {
        StandInState.Room mtt = server.state.createRoom(server.state.createUser("host").userId, 2);
        startMain();
        long chips = user.chips;
        main.findViewById(R.id.tab_play).performClick();
        // Runs the main looper's pending work so the Play tab's views exist before the test uses
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.create_group_edit)).setText(mtt.roomId);
        main.findViewById(R.id.create_group_add).performClick();

        Intent details = next(main);
        assertEquals(CreateGroupPendingMttActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(Integer.parseInt(mtt.roomId), details.getIntExtra("group_id", -1));
        // Entering the code only shows the details: the user is not added and no chips are taken.
        assertTrue(mtt.players.isEmpty());
        assertEquals(chips, user.chips);
    }

    @Test
    public void playTabJoinsPastedCodeAndRefusesUnknownOne() {
        StandInState.Room room = server.state.createRoom(server.state.createUser("friend").userId, 0);
        startMain();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The Play tab reads the clipboard when it opens and fills the code field with it, as the
        // next assertion checks.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", room.roomId));

        main.findViewById(R.id.tab_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText code = (EditText) main.findViewById(R.id.create_group_edit);
        assertEquals(room.roomId, code.getText().toString());
        main.findViewById(R.id.create_group_add).performClick();
        // Consumes the table intent for the pasted code, so the next launch can be read on its
        // own.
        assertEquals(room.roomId, next(main).getStringExtra("roomID"));

        // A pineapple room's code opens the pineapple table.
        StandInState.Room pineapple = server.state.createRoom(server.state.createUser("dealer").userId, 7);
        code.setText(pineapple.roomId);
        main.findViewById(R.id.create_group_add).performClick();
        Intent table = next(main);
        assertEquals(PineappleGameActivity.class.getName(), table.getComponent().getClassName());
        assertEquals(pineapple.roomId, table.getStringExtra("roomID"));

        // An SNG's code signs up to it as its row does, and its table opens.
        StandInState.Room sng = sng(server.state.createUser("host"), "By code");
        code.setText(sng.roomId);
        main.findViewById(R.id.create_group_add).performClick();
        // The SNG's table is started from the application context rather than from main, so the
        // intent is read there.
        assertEquals(SngGameActivity.class.getName(), next(RuntimeEnvironment.getApplication()).getComponent().getClassName());
        assertTrue(sng.players.contains(user.userId));

        // A six-digit code that matches no room. The server refuses it and a toast says so.
        code.setText("999999");
        main.findViewById(R.id.create_group_add).performClick();
        waitUntil(() -> main.getString(R.string.enter_room_fail).equals(ShadowToast.getTextOfLatestToast()));

        // The field takes a room code's digits; a code too short for a room is refused at once.
        code.setText("12345678901");
        // The field keeps only the first six of the eleven digits.
        assertEquals("123456", code.getText().toString());
        code.setText("12345");
        // Clears earlier toasts, so the assertion below must see a toast raised by this click.
        ShadowToast.reset();
        main.findViewById(R.id.create_group_add).performClick();
        // Checked right after the click with no waiting, which shows the short code is refused
        // before any request is made.
        assertEquals(main.getString(R.string.enter_room_fail), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.create_group_create_title).performClick();
        assertEquals("com.evsavel.starpoker.ui.play.CreateGroupSetActivity",
                next(main).getComponent().getClassName());
    }

    @Test
    public void groupQuickPlayListsGroupRoomsAndCreates() {
        StandInState.Room room = server.state.createRoom(server.state.createUser("member").userId, 0);
        // source_id 77 ties this room to the group "club_77" that is passed to the quick-play
        // screen below.
        room.info.put("source_id", "77");
        // The user's own room, which the quick-play list also shows, giving 2 rows.
        server.state.createRoom(user.userId, 0);
        startMain();

        Intent intent = new Intent(main, IMQuickPlayActivity.class).putExtra("ext_group_Id", "club_77");
        IMQuickPlayActivity quick = Robolectric.buildActivity(IMQuickPlayActivity.class, intent).setup().get();
        ListView list = (ListView) quick.findViewById(R.id.record_list);
        waitForRow(list, room.roomId);
        assertEquals(2, list.getAdapter().getCount());

        quick.findViewById(R.id.btn_create_game).performClick();
        Intent create = next(quick);
        assertEquals("com.evsavel.starpoker.ui.play.CreateGroupSetActivity", create.getComponent().getClassName());
        // The create screen receives the group's number without its prefix.
        assertEquals("77", create.getStringExtra("group_id"));
    }

    /** Quick login through the launcher, then the main screen once the user's info (nick) is in. */
    private void startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // A token issued by the server lets the splash screen log in without typing credentials.
        AppPrefs.setQuickLoginToken(app, server.state.issueToken(user.userId));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        mainIntent = next(splash);
        // The test waits for the nick so that the login has loaded the user info before
        // MainActivity reads it.
        waitUntil(() -> user.nick.equals(AppHelper.getNickname()));
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
    }

    /** The list position of the room's row, once the room list has shown it. */
    private static int waitForRow(final ListView list, final String roomId) {
        // A one-element array holds the index found inside the lambda, because a lambda cannot
        // assign a local variable.
        final int[] row = {-1};
        waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                RoomInfo info = (RoomInfo) list.getAdapter().getItem(i);
                if (roomId.equals(info.roomId)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /**
     * Polls the shadow's queue of started activities. Each call removes one intent, so calls must
     * follow the order of the launches.
     */
    private static Intent next(android.content.ContextWrapper from) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Asserts again in case waitUntil returns without the condition having held.
        assertNotNull(next[0]);
        return next[0];
    }
}
