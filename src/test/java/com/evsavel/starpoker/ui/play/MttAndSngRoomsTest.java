/*
 * Runs the MTT detail, MTT management, share and SNG applicant screens under Robolectric against
 * one StandInServer, which is started once for the class and stopped after its last test. Before
 * each test a new user logs in through LoginManager, and the test object registers on the default
 * EventBus so that onCreated can catch the replies to the create requests. awaitCreated then polls
 * until the wanted reply has arrived and returns the new id. Each test builds an activity from an
 * Intent carrying that id, drives its views and polls with waitUntil until the screen or the
 * server's state catches up. tearDown logs out, closes the sockets, clears the cached game-server
 * address and drops the default EventBus, so nothing carries over into the next test.
 */
package com.evsavel.starpoker.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.SocketRegistration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.http2.HttpRequestTask;
import app.loginnet.LoginManager;
import app.loginnet.LoginTask;
import app.request.HttpTaskListener;
import app.util2.ServerConfig;
import standin.StandInServer;
import standin.TcpGameServer;
import standin.StandInState;

/**
 * The MTT details and management screens and the SNG applicants screen, logged in against the
 * stand-in server: an MTT made by the create request (501) shows its blinds (589) and rewards
 * (590), takes a sign-up (521) and lists the player to its manager (522); one under approval
 * says so on each tab, a running one shows its standings and enters its table; an SNG made by
 * 701 lists who applied (704, 703).
 */
@RunWith(RobolectricTestRunner.class)
public class MttAndSngRoomsTest {
    /**
     * One instance serves every test of the class, so users and rooms are looked up through its
     * state by id rather than assumed empty.
     */
    private static StandInServer server;

    /**
     * Written by the EventBus subscriber and read by the waitUntil polls, which may run on
     * different threads. JUnit makes a new instance for each test, so it starts null every time.
     */
    private volatile Message created;
    /**
     * The user logged in for the current test. logIn creates it anew, so each test starts with its
     * own chip balance.
     */
    private StandInState.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startLocalServer();
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the app at the local environment before the login starts, so that the login and
        // later requests go to this server.
        ServerConfig.switchEnv(app, ServerConfig.ENV_LOCAL, true);
        // Read once when the class loads: an earlier test class may have left another server's.
        HttpRequestTask.baseHost = server.getBaseUrl();
        // Registered before the login and before any create request is sent, so a reply that comes
        // back quickly is not missed by onCreated.
        EventBus.getDefault().register(this);
        user = server.state.createUser("creator");
        // The login uses a token that the server issued for this exact user, so the app's session
        // belongs to the user created just above.
        LoginManager.getInstance().startLogin(new LoginTask(app, 10, server.state.issueToken(user.userId), null, null));
        // The login counts as done only once the app reports this user's id and a socket
        // registration exists. Requests sent before that could go out without a session.
        waitUntil(() -> AppHelper.getLastStatus() == user.userId
                && SocketRegistration.getRegistration(AppHelper.getCacheObjects()) != null);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().stopLogin();
        // Closes the sockets this test's login opened, so the next test's login starts with no
        // registration and its wait in logIn is meaningful.
        SocketRegistration.closeAll();
        // Clears the cached game-server address, which some tests set, so that
        // dismissThatCannotBeSent does not depend on the order in which tests run.
        AppHelper.setCacheExtras(null);
        // EventBus.getDefault creates its bus lazily from this static field. Setting the field to
        // null makes the next test get a fresh bus with no subscribers or sticky events left over
        // from this one.
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    @Subscribe
    public void onCreated(Message msg) {
        // Other Message events on the bus also reach this method. Only the replies to the MTT
        // create (501) and SNG create (701) requests are kept, and each new one replaces the last.
        if (msg.what == 501 || msg.what == 701) {
            created = msg;
        }
    }

    private int awaitCreated(final int what) throws Exception {
        // Waits for the reply with this request code. A reply to a different request stored in
        // created does not satisfy it.
        waitUntil(() -> created != null && created.what == what);
        // Treats arg1 of 0 as a successful create and fails the test on anything else. The new
        // room's id is read from arg2.
        assertEquals(0, created.arg1);
        return created.arg2;
    }

    @Test
    public void mttDetailsShowBlindsRewardsAndTakeSignUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The arguments MttGroupSetFragment.createMtt sends: name, start, stack, seats, control, chips,
        // level minutes, blind type, bonus type, rebuy, rebuy level and times, add-on.
        PokerRequests.sendCreateMtt(app, new HttpTaskListener(app), "Sunday", 1900000000, 300, 9, 0,
                1000, 5, 0, 0, 1, 4, 3, 0);
        // The MTT's id, used both as the screen's group_id extra and, as a string, as the key of
        // server.state.rooms.
        int mttId = awaitCreated(501);

        Intent intent = new Intent(app, CreateGroupPendingMttActivity.class);
        intent.putExtra("group_id", mttId);
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent when the waits below begin.
        final CreateGroupPendingMttActivity activity = Robolectric.buildActivity(CreateGroupPendingMttActivity.class, intent)
                .setup().get();
        // The summary tells the MTT's own rebuys: 3 times up to level 4, a tenth of the starting chips each.
        final TextView rebuy = (TextView) activity.findViewById(R.id.mtt_summary_rebuy_content);
        // The create request asked for a rebuy up to level 4, 3 times, with 1000 starting chips.
        // The summary is expected to read mtt_can_rebuy with 3, 4, 100 (a tenth of 1000) and 1000.
        waitUntil(() -> activity.getString(R.string.mtt_can_rebuy, 3, 4, 100, 1000).equals(rebuy.getText().toString()));

        // Not signed up yet: the summary (588) has the main button offer the sign-up.
        final Button main = (Button) activity.findViewById(R.id.group_pending_mtt_main_button);
        waitUntil(() -> activity.getString(R.string.mtt_btn_sign_up).equals(main.getText().toString()));
        // After the click the button must change to waiting for the start, and the server must
        // both seat the user and charge the sign-up.
        main.performClick();
        waitUntil(() -> activity.getString(R.string.mtt_btn_waiting_start).equals(main.getText().toString()));
        StandInState.Room room = server.state.rooms.get(String.valueOf(mttId));
        assertTrue(room.players.contains(user.userId));
        // The sign-up takes 110 chips from the user's balance on the server, which started at
        // START_CHIPS.
        assertEquals(StandInState.START_CHIPS - 110, user.chips);

        activity.findViewById(R.id.mtt_detail_tab_blind).performClick();
        final ListView blinds = (ListView) activity.findViewById(R.id.mtt_detail_frame_blind_list);
        waitUntil(() -> blinds.getAdapter() != null);
        // The blind tab's list is filled once its adapter is set; the created MTT's schedule is
        // expected to have 20 levels.
        assertEquals(20, blinds.getAdapter().getCount());

        activity.findViewById(R.id.mtt_detail_tab_reward).performClick();
        final TextView pool = (TextView) activity.findViewById(R.id.mtt_frame_reward_rewardpool);
        // The reward tab shows a pool of 100 and a prize list of 3 rows for this MTT, which has a
        // single signed-up player.
        waitUntil(() -> "100".equals(pool.getText().toString()));
        assertEquals(3, ((ListView) activity.findViewById(R.id.mtt_detail_frame_reward_list)).getAdapter().getCount());
    }

    @Test
    public void mttUnderApprovalSaysWaitingForApproval() throws Exception {
        StandInState.Room mtt = hostedMtt("Approved");
        // Marks the room as controlled under both keys. A sign-up then waits for approval instead
        // of seating the user, which the empty players list at the end confirms.
        mtt.info.put("isControl", "1");
        mtt.info.put("control", "1");
        // details() builds the screen from the room's id alone, so the changes made to mtt.info
        // above must be in place before this call.
        Button main = (Button) details(mtt).findViewById(R.id.group_pending_mtt_main_button);
        awaitText(main, R.string.mtt_btn_sign_up);
        main.performClick();
        awaitText(main, R.string.mtt_btn_waiting_approval);

        // Opened again: the summary (588), the blinds (589) and the prizes (590) each tell the application.
        final CreateGroupPendingMttActivity again = details(mtt);
        Button button = (Button) again.findViewById(R.id.group_pending_mtt_main_button);
        awaitText(button, R.string.mtt_btn_waiting_approval);
        // Each pair holds a tab button and the list that tab fills. The main button has to keep
        // the approval text after each tab's data has loaded.
        for (int[] tab : new int[][]{{R.id.mtt_detail_tab_blind, R.id.mtt_detail_frame_blind_list},
                {R.id.mtt_detail_tab_reward, R.id.mtt_detail_frame_reward_list}}) {
            again.findViewById(tab[0]).performClick();
            waitUntil(() -> ((ListView) again.findViewById(tab[1])).getAdapter() != null);
            assertEquals(again.getString(R.string.mtt_btn_waiting_approval), button.getText().toString());
        }
        // The application left the room without players: an approval sign-up does not seat anyone.
        assertTrue(mtt.players.isEmpty());
    }

    @Test
    public void runningMttShowsItsStandingsAndEnters() throws Exception {
        StandInState.Room mtt = hostedMtt("Running");
        // The user is added directly on the server as already signed up, so the screen offers
        // entering the game rather than a sign-up.
        mtt.players.add(user.userId);
        // Starts the MTT on the game server and records one rebuy for the user's entry, which the
        // pool figures below have to count.
        server.part(TcpGameServer.class).mtt.start(mtt).entry(user.userId).rebuys = 1;
        final CreateGroupPendingMttActivity details = details(mtt);
        // Started: the standings, the players still in, and the pool of the paid entry and rebuy.
        final TextView made = (TextView) details.findViewById(R.id.mtt_record_pot_made_content);
        // Once the MTT is running, the summary tab turns into the record tab. The pool line is
        // expected to be built from 200, 1, 100, 0 and 0.
        waitUntil(() -> details.getString(R.string.mtt_pool_make_content, 200, 1, 100, 0, 0).equals(made.getText().toString()));
        assertEquals(details.getString(R.string.mtt_pending_tab_record),
                ((TextView) details.findViewById(R.id.mtt_detail_tab_summary)).getText().toString());
        assertEquals(android.view.View.VISIBLE, details.findViewById(R.id.mtt_detail_frame_summary_begin).getVisibility());
        assertEquals(details.getString(R.string.mtt_remaining_player_content, 3),
                ((TextView) details.findViewById(R.id.mtt_record_left_people_content)).getText().toString());

        Button main = (Button) details.findViewById(R.id.group_pending_mtt_main_button);
        assertEquals(details.getString(R.string.mtt_btn_enter), main.getText().toString());
        main.performClick();
        // Clicking enter starts MttGameActivity. The poll reads the next started activity until it
        // is the game screen.
        waitUntil(() -> {
            Intent next = shadowOf(details).getNextStartedActivity();
            return next != null && MttGameActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The prize list counts the same paid entries.
        details.findViewById(R.id.mtt_detail_tab_reward).performClick();
        final TextView pool = (TextView) details.findViewById(R.id.mtt_frame_reward_rewardpool);
        // The prize pool shows 200, the same figure as the first argument of the pool line on the
        // record tab.
        waitUntil(() -> "200".equals(pool.getText().toString()));
    }

    /** Another user's MTT, not started: 1000 starting chips. */
    private StandInState.Room hostedMtt(String name) {
        // A second user hosts the room, so the logged-in user sees it as someone else's MTT that
        // has not started.
        StandInState.Room mtt = server.state.createRoom(server.state.createUser("host").userId, 2);
        mtt.info.put("name", name);
        // The starting chips are set under both key spellings.
        mtt.info.put("initialChip", "1000");
        mtt.info.put("initial_chip", "1000");
        return mtt;
    }

    private static CreateGroupPendingMttActivity details(StandInState.Room mtt) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupPendingMttActivity.class);
        // Room ids are kept as strings on the server, but the screen reads group_id as an int.
        intent.putExtra("group_id", Integer.parseInt(mtt.roomId));
        return Robolectric.buildActivity(CreateGroupPendingMttActivity.class, intent).setup().get();
    }

    private static void awaitText(final TextView view, final int text) throws Exception {
        // Compares against the resolved string, so the check does not depend on the device
        // language.
        waitUntil(() -> view.getContext().getString(text).equals(view.getText().toString()));
    }

    @Test
    public void mttManagerSeesSignedUpPlayers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PokerRequests.sendCreateMtt(app, new HttpTaskListener(app), "Daily", 1900000000, 300, 6, 0,
                1000, 5, 1, 1, 0, 0, 0, 0);
        int mttId = awaitCreated(501);
        // A second user is put straight into the server's players list without a sign-up request,
        // so the manager screen has exactly one row to list.
        server.state.rooms.get(String.valueOf(mttId)).players.add(server.state.createUser("player").userId);

        Intent intent = new Intent(app, CreateGroupPendingMttManageActivity.class);
        intent.putExtra("group_id", mttId);
        intent.putExtra("MTT_GAME_NAME", "Daily");
        final CreateGroupPendingMttManageActivity activity = Robolectric.buildActivity(
                CreateGroupPendingMttManageActivity.class, intent).setup().get();
        final ListView players = (ListView) activity.findViewById(R.id.mtt_manage_player_list);
        waitUntil(() -> players.getAdapter() != null);
        assertEquals(1, players.getAdapter().getCount());
        // The count line is expected to be mtt_manage_sign_up_player formatted with 1, the same
        // count as the list's rows.
        assertEquals(activity.getString(R.string.mtt_manage_sign_up_player, 1),
                ((TextView) activity.findViewById(R.id.mtt_manage_player_count)).getText().toString());
    }

    @Test
    public void dismissingTheMttClosesTheLoadingDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PokerRequests.sendCreateMtt(app, new HttpTaskListener(app), "Gone", 1900000000, 300, 6, 0,
                1000, 5, 1, 1, 0, 0, 0, 0);
        final int mttId = awaitCreated(501);
        // Gives the app the game server's host and port, which the dismiss request needs in order
        // to be sent.
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
        Intent intent = new Intent(app, CreateGroupPendingMttManageActivity.class);
        intent.putExtra("group_id", mttId);
        CreateGroupPendingMttManageActivity activity = Robolectric.buildActivity(
                CreateGroupPendingMttManageActivity.class, intent).setup().get();
        activity.findViewById(R.id.mtt_manage_dismiss).performClick();
        // The confirm dialog is the latest one after the dismiss click. After confirming, the
        // latest dialog is the loading dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.poker_dialog_confirm).performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Passes only once the server has removed the room and the loading dialog has closed,
        // showing that the dismiss reply ends the loading.
        waitUntil(() -> !server.state.rooms.containsKey(String.valueOf(mttId)) && !loading.isShowing());
        // A dismissed MTT also closes its management screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissThatCannotBeSentClosesTheLoadingDialog() throws Exception {
        // No game-server address is known yet (no table entered since the login), so nothing is sent.
        AppHelper.setCacheExtras(null);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CreateGroupPendingMttManageActivity.class);
        // With no address cached, the dismiss fails before anything is sent, so this id does not
        // have to match any room on the server.
        intent.putExtra("group_id", 1);
        CreateGroupPendingMttManageActivity activity = Robolectric.buildActivity(
                CreateGroupPendingMttManageActivity.class, intent).setup().get();
        activity.findViewById(R.id.mtt_manage_dismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.poker_dialog_confirm).performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        // Without the send, the loading dialog still has to close; otherwise it would stay on
        // screen.
        waitUntil(() -> !loading.isShowing());
        // The failure shows req_fail as a toast, and the screen stays open because nothing was
        // dismissed.
        assertEquals(app.getString(R.string.req_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sngApplicantsAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The arguments SngGroupSetFragment.createRoom sends: name, seats, chips, control, ip, gps,
        // match type, apply count, charge, group, group type.
        PokerRequests.sendCreateSng(app, new HttpTaskListener(app), "Sit", 6, 500, 0, 0, 0, 0, 3, 2000, "", 0);
        int roomId = awaitCreated(701);
        // Applies the logged-in user to the new SNG. The wait below lasts until the server has
        // added the user to the room's players.
        PokerRequests.requestSngApply(user.userId, roomId, "0", "0");
        final StandInState.Room room = server.state.rooms.get(String.valueOf(roomId));
        waitUntil(() -> room.players.contains(user.userId));

        Intent intent = new Intent(app, SngPendingApplyPeople.class);
        // Six seats, the same as the SNG was created with. The grid is expected to have one cell
        // per seat.
        intent.putExtra("player_count", 6);
        intent.putExtra("room_id", roomId);
        final SngPendingApplyPeople activity = Robolectric.buildActivity(SngPendingApplyPeople.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.sng_people_grid_view);
        waitUntil(() -> grid.getAdapter() != null);
        // Six seats, the first one taken by the applicant.
        assertEquals(6, grid.getAdapter().getCount());
        // The title counts applicants out of seats: 1 of 6.
        assertEquals(activity.getString(R.string.sng_match_people_title, 1, 6),
                ((TextView) activity.findViewById(R.id.sng_match_people_table)).getText().toString());
    }

    @Test
    public void unknownSngRoomShowsTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SngPendingApplyPeople.class);
        intent.putExtra("player_count", 2);
        intent.putExtra("room_id", 1);
        // Only setup() is run, since the result is a toast and not a view of the activity.
        Robolectric.buildActivity(SngPendingApplyPeople.class, intent).setup();
        final String error = app.getString(R.string.sng_fail_error_2);
        // Polls because the error toast is shown only after the room request's reply arrives.
        waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void mttShareToWeChatSaysItIsNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PokerRequests.sendCreateMtt(app, new HttpTaskListener(app), "Shared", 1900000000, 300, 9, 0,
                1000, 5, 0, 0, 0, 0, 0, 0);
        int mttId = awaitCreated(501);
        Intent intent = new Intent(app, CreateGroupPendingMttActivity.class);
        intent.putExtra("group_id", mttId);
        CreateGroupPendingMttActivity details = Robolectric.buildActivity(CreateGroupPendingMttActivity.class, intent)
                .setup().get();
        // The desktop button opens ShareActivity for this MTT, passing its id as MTT_GAME_ID.
        details.findViewById(R.id.group_pending_mtt_desktop).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(mttId, share.getIntExtra("MTT_GAME_ID", 0));

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        activity.findViewById(R.id.wechat_moments).performClick();
        // On the test host no WeChat app is present, so moments shows wechat_not_support and the
        // share screen finishes itself.
        assertEquals(app.getString(R.string.wechat_not_support), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // To friends: the MTT's card, drawn with the user's head; this user has no picture, and no
        // picture made from it yet.
        waitUntil(() -> AppHelper.getUserInfo().get("head_pic_name") != null);
        // Removes the user's picture so that the friends share draws the card with no picture.
        AppHelper.getUserInfo().remove("pic");
        // Clears earlier toasts so that the next assertion can only see a toast made by the
        // friends click.
        ShadowToast.reset();
        Robolectric.buildActivity(ShareActivity.class, share).setup().get().findViewById(R.id.wechat_friends).performClick();
        assertEquals(app.getString(R.string.wechat_not_support), ShadowToast.getTextOfLatestToast());

        // A share that carries a link copies it.
        Intent link = new Intent(app, ShareActivity.class);
        link.putExtra("URL", "http://127.0.0.1/share/spectrum?id=7");
        // With SUPPORT_COPY set, the share screen's copy button puts the URL extra on the
        // clipboard as its first item.
        link.putExtra("SUPPORT_COPY", true);
        Robolectric.buildActivity(ShareActivity.class, link).setup().get().findViewById(R.id.copy_link_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/share/spectrum?id=7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
