package com.evsavel.starpoker.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pineapple.PineappleGameActivity;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.ui.pokertable.TableTestSupport;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.melsaro.net.PacketEncoder;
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

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;

import app.http2.HttpRequestTask;
import app.loginnet.LoginManager;
import app.loginnet.LoginTask;
import app.util2.ServerConfig;
import standin.StandInServer;
import standin.StandInState;

/**
 * Creating each kind of room from CreateGroupSetActivity against the stand-in server and reaching
 * its waiting room; the owner's start opens the table screen of the game type (hold'em, Omaha,
 * pineapple), the sign-up that fills an SNG enters its table (702) once and its other players get the
 * reminder, the MTT tab opens the MTT's details.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomsTest {
    private static StandInServer server;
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
        ServerConfig.switchEnv(app, ServerConfig.ENV_LOCAL, true);
        HttpRequestTask.baseHost = server.getBaseUrl();
        user = server.state.createUser("owner");
        user.idou = 1000;
        // The user info is static: emptied, the wait below is for this login's own (request 32 after the login).
        AppHelper.setUserInfo(new java.util.HashMap<String, Object>());
        LoginManager.getInstance().startLogin(new LoginTask(app, 10, server.state.issueToken(user.userId), null, null));
        waitUntil(() -> AppHelper.getLastStatus() == user.userId && AppHelper.getUserInfo() != null
                && AppHelper.getUserInfo().get("chips") != null
                && SocketRegistration.getRegistration(AppHelper.getCacheObjects()) != null);
    }

    @After
    public void tearDown() throws Exception {
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    /**
     * Opens the create screen on a tab, names the room, flips the given switches (drags the given bars to their
     * end) and presses start; the next screen opened.
     */
    private Intent create(int tabId, int nameId, String name, int... switches) throws Exception {
        final CreateGroupSetActivity activity = Robolectric.buildActivity(CreateGroupSetActivity.class).setup().get();
        activity.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) visible(activity.findViewById(R.id.group_set_frame), nameId)).setText(name);
        for (int id : switches) {
            View view = visible(activity.findViewById(R.id.group_set_frame), id);
            if (view instanceof SeekBar) {
                ((SeekBar) view).setProgress(((SeekBar) view).getMax());
            } else {
                view.performClick();
            }
        }
        activity.findViewById(R.id.group_set_start).performClick();
        final Intent[] next = new Intent[1];
        waitUntil(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** The shown view with this id under root (every tab's form uses the same ids). */
    private static View visible(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visible(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The waiting room shows the owner's head, and start opens the table screen (its intent is returned). */
    private Intent waitAndStart(Intent pending, Class<?> table) throws Exception {
        final CreateGroupPendingActivity room = Robolectric.buildActivity(CreateGroupPendingActivity.class, pending)
                .setup().get();
        final TextView people = (TextView) room.findViewById(R.id.group_pending_people);
        waitUntil(() -> "1".equals(people.getText().toString()));
        assertTrue(((GridView) room.findViewById(R.id.group_pending_user_head)).getAdapter().getCount() >= 1);
        room.findViewById(R.id.create_group_start_game).performClick();
        final Intent[] next = new Intent[1];
        waitUntil(() -> {
            next[0] = shadowOf(room).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(table.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void eachTabCreatesItsRoomAndStartOpensItsTable() throws Exception {
        int[] tabs = {R.id.group_set_tab_common, R.id.group_set_tab_omaha, R.id.group_set_tab_pineapple};
        Class<?>[] tables = {GameActivity.class, OmahaGameActivity.class, PineappleGameActivity.class};
        for (int type = 0; type < tabs.length; type++) {
            Intent pending = create(tabs[type], R.id.group_set_edit, "Room " + type);
            assertEquals(CreateGroupPendingActivity.class.getName(), pending.getComponent().getClassName());
            assertEquals(type, pending.getIntExtra("game_type", -1));
            Intent table = waitAndStart(pending, tables[type]);
            if (type == 0) {
                // The hold'em table offers the room's own take-in range: 100 to 400 big blinds at the form's 1/2.
                ActivityController<GameActivity> game = TableTestSupport.openCashTable(table);
                try {
                    game.get().getFragmentManager().findFragmentByTag("0").getView()
                            .findViewById(R.id.player_sit_down).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    Dialog takeIn = ShadowDialog.getLatestDialog();
                    TextView chips = (TextView) takeIn.findViewById(R.id.textViewChips);
                    assertEquals("200", chips.getText().toString());
                    SeekBar bar = (SeekBar) takeIn.findViewById(R.id.progressChips);
                    bar.setProgress(bar.getMax());
                    assertEquals("800", chips.getText().toString());
                } finally {
                    TableTestSupport.closeTable(game);
                }
            }
        }
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        CreateGroupSetActivity activity = Robolectric.buildActivity(CreateGroupSetActivity.class).setup().get();
        int rooms = server.state.rooms.size();
        activity.findViewById(R.id.group_set_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(rooms, server.state.rooms.size());
        dialog.dismiss();
        // The MTT tab's name field starts empty too (a hint, no text): start asks for a name.
        activity.findViewById(R.id.group_set_tab_mtt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) visible(activity.findViewById(R.id.group_set_frame), R.id.tv_mtt_name)).getText().toString());
        activity.findViewById(R.id.group_set_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(rooms, server.state.rooms.size());
    }

    @Test
    public void sngSignUpFillsTheRoomAndOpensOneTable() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Two seats (the form's first choice), sign-up without location; another player has applied.
        Intent pending = create(R.id.group_set_tab_sng, R.id.sng_group_set_edit, "Heads up", R.id.sng_group_set_gps_switch);
        assertEquals(0, pending.getIntExtra("gps_restrict", -1));
        StandInState.Room room = server.state.rooms.get(String.valueOf(pending.getIntExtra("room_id", 0)));
        room.players.add(server.state.createUser("other").userId);
        CreateGroupPendingSngActivity sng = Robolectric.buildActivity(CreateGroupPendingSngActivity.class, pending).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens opened so far
        }
        sng.findViewById(R.id.sng_pending_start_apply).performClick();
        // The sign-up that fills it opens the table; its player is on the way there, so no reminder (711) comes
        // (it would come before the sign-up's reply).
        final java.util.List<String> opened = new java.util.ArrayList<String>();
        waitUntil(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null) {
                opened.add(i.getComponent().getShortClassName());
            }
            return opened.contains(".ui.pokertable.sng.SngGameActivity");
        });
        assertEquals(java.util.Arrays.asList(".ui.pokertable.sng.SngGameActivity"), opened);

        // Another SNG this user signed up to, filled by another player's join (702): the reminder comes to the
        // user's waiting screen, whose button enters the game, and its Enter opens the table.
        StandInState.User host = server.state.createUser("host");
        StandInState.Room second = server.state.createRoom(host.userId, 3);
        second.info.put("room_name", "Second");
        second.info.put("player_count", "2");
        second.info.put("in_chip", "500");
        second.players.add(user.userId);
        Intent waiting = new Intent(app, CreateGroupPendingSngActivity.class).putExtra("room_id", Integer.parseInt(second.roomId))
                .putExtra("room_name", "Second").putExtra("player_count", 2).putExtra("apply_status", 1);
        final CreateGroupPendingSngActivity screen = Robolectric.buildActivity(CreateGroupPendingSngActivity.class, waiting)
                .setup().get();
        new java.net.URL(server.getBaseUrl() + "api/sng/enter?room_path=0&user_id=" + host.userId + "&room_id="
                + second.roomId).openStream().close();
        final org.robolectric.shadows.ShadowActivity.IntentForResult[] remind = {null};
        waitUntil(() -> {
            remind[0] = shadowOf(screen).getNextStartedActivityForResult();
            return remind[0] != null && remind[0].intent.getComponent().getClassName().endsWith("SngRemindActivity");
        });
        assertEquals(second.roomId, remind[0].intent.getStringExtra("sng_id"));
        assertEquals(screen.getString(R.string.sng_pending_enter_game),
                ((TextView) screen.findViewById(R.id.sng_pending_start_apply)).getText().toString());
        shadowOf(screen).receiveResult(remind[0].intent, android.app.Activity.RESULT_OK, null);
        final Intent[] table = {null};
        waitUntil(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().endsWith("SngGameActivity")) {
                table[0] = i;
            }
            return table[0] != null;
        });
        assertEquals(Integer.parseInt(second.roomId), table[0].getIntExtra("room_id", 0));
    }

    @Test
    public void mttTabCreatesAnMttAndOpensItsDetails() throws Exception {
        Intent details = create(R.id.group_set_tab_mtt, R.id.tv_mtt_name, "Weekly", R.id.number_seekbar,
                R.id.chip_seekbar, R.id.blind_seekbar, R.id.rebuy_level_seekbar, R.id.rebuy_times_seekbar);
        assertEquals(CreateGroupPendingMttActivity.class.getName(), details.getComponent().getClassName());
        StandInState.Room mtt = server.state.rooms.get(String.valueOf(details.getIntExtra("group_id", 0)));
        assertEquals("Weekly", mtt.info.get("name"));
        // Each bar at its end picks its table's last value: the blinds rise tenfold.
        assertEquals("10", mtt.info.get("updateCycle"));
    }

    /** Turned (the screen is recreated with its saved state): the restored form still creates its room. */
    @Test
    public void afterARotationTheFormStillCreatesItsRoom() throws Exception {
        ActivityController<CreateGroupSetActivity> screen = Robolectric.buildActivity(CreateGroupSetActivity.class).setup();
        screen.recreate();
        final CreateGroupSetActivity activity = screen.get();
        ((EditText) visible(activity.findViewById(R.id.group_set_frame), R.id.group_set_edit)).setText("Turned");
        activity.findViewById(R.id.group_set_start).performClick();
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CreateGroupPendingActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void tooFewChipsOpensTheStore() throws Exception {
        user.chips = 0;
        // The create screen reads the balance from the user info (request 32) it asks for.
        final CreateGroupSetActivity activity = Robolectric.buildActivity(CreateGroupSetActivity.class).setup().get();
        waitUntil(() -> "0".equals(String.valueOf(AppHelper.getUserInfo().get("chips"))));
        ((EditText) visible(activity.findViewById(R.id.group_set_frame), R.id.group_set_edit)).setText("Poor");
        activity.findViewById(R.id.group_set_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(com.evsavel.starpoker.ui.person.StoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutJewelsEachTabCreatesABasicRoomAtTheTopBlind() throws Exception {
        user.idou = 0;
        user.chips = 100000;
        // The create screen reads the balance from the user info (request 32) it asks for; closed, it opens no room.
        CreateGroupSetActivity reader = Robolectric.buildActivity(CreateGroupSetActivity.class).setup().get();
        waitUntil(() -> "0".equals(String.valueOf(AppHelper.getUserInfo().get("idou"))));
        reader.finish();
        // Basic mode sends a jewel cost of 0, whatever the blind: each tab's top blind still opens the waiting room.
        int[] tabs = {R.id.group_set_tab_common, R.id.group_set_tab_omaha, R.id.group_set_tab_pineapple};
        for (int type = 0; type < tabs.length; type++) {
            Intent pending = create(tabs[type], R.id.group_set_edit, "Basic " + type, R.id.group_set_chip_seekBar);
            assertEquals(CreateGroupPendingActivity.class.getName(), pending.getComponent().getClassName());
            assertEquals(type, pending.getIntExtra("game_type", -1));
        }
        assertEquals(0, user.idou);
    }

    @Test
    public void playerLeavesAndOwnerDismissesTheWaitingRoom() throws Exception {
        Intent pending = create(R.id.group_set_tab_common, R.id.group_set_edit, "Short");
        final String roomId = String.valueOf(AppHelper.getPendingParams().get("room_id"));
        final CreateGroupPendingActivity room = Robolectric.buildActivity(CreateGroupPendingActivity.class, pending)
                .setup().get();
        final TextView people = (TextView) room.findViewById(R.id.group_pending_people);
        waitUntil(() -> "1".equals(people.getText().toString()));
        // Another player, a plain client with the app's frames, comes in (66) and leaves (182, action 0).
        int guest = server.state.createUser("guest").userId;
        Socket socket = new Socket(StandInServer.HOST, server.getGamePort());
        OutputStream out = socket.getOutputStream();
        out.write(PacketEncoder.encode(new Object[][]{{60, guest, 0}, {130, Integer.parseInt(roomId), 1}}, 66, guest));
        out.flush();
        waitUntil(() -> "2".equals(people.getText().toString()));
        out.write(PacketEncoder.encode(new Object[][]{{60, guest, 0}, {61, 0, 0}, {130, Integer.parseInt(roomId), 1}},
                182, guest));
        out.flush();
        waitUntil(() -> "1".equals(people.getText().toString()));
        socket.close();
        room.findViewById(R.id.group_pending_dismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.poker_dialog_confirm).performClick();
        waitUntil(() -> room.isFinishing());
        assertTrue(!server.state.rooms.containsKey(roomId));
    }
}
