package com.evsavel.starpoker.ui.pokertable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.TcpSendThread;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiConfig;
import app.client.ImpClient;
import app.enums.ConnectionState;
import app.token.TokenRequest;
import app.util2.ServerConfig;

import standin.StandInServer;
import standin.StandInState;
import standin.TableModel;
import standin.TcpGameServer;

/**
 * What the table tests share: the logged-in user and the room on the in-process stand-in, the table screen opened
 * as the app opens it, waiting while the main looper runs, sitting at seat 0 with the offered take-in, starting as
 * the owner, and the clean-up of the app's statics after a test.
 */
public final class TableTestSupport {

    /** How long a wait lasts before the test fails. */
    public static final long WAIT_MS = 30000;

    private TableTestSupport() {
    }

    /**
     * Runs the main looper until the condition holds: its due tasks first, and the condition is checked before its
     * clock moves on (100 ms a step, for posted delays).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The action buttons show on the own turn. */
    public static boolean myTurnShown(Activity activity) {
        return activity.findViewById(R.id.layout_all_in).getVisibility() == View.VISIBLE;
    }

    /** The stand-in on free ports, as the app's local environment (the settings ServerConfig reads). */
    public static StandInServer startLocalServer() throws java.io.IOException {
        return startLocalServer(new StandInServer().freePorts().installAll());
    }

    /** As above, with the handlers the test registered on the stand-in before its start. */
    public static StandInServer startLocalServer(StandInServer server) throws java.io.IOException {
        server.start();
        System.setProperty(ServerConfig.PROP_ENV, ServerConfig.ENV_LOCAL);
        System.setProperty(ServerConfig.PROP_HTTP_PORT, String.valueOf(server.getHttpPort()));
        System.setProperty(ServerConfig.PROP_LOGIN_PORT, String.valueOf(server.getLoginPort()));
        return server;
    }

    public static void stopLocalServer(StandInServer server) {
        server.stop();
        System.clearProperty(ServerConfig.PROP_ENV);
        System.clearProperty(ServerConfig.PROP_HTTP_PORT);
        System.clearProperty(ServerConfig.PROP_LOGIN_PORT);
    }

    /** The user is the app's logged-in user: the game server is the stand-in's. */
    public static void logIn(StandInServer server, StandInState.User user) {
        AppHelper.setLastStatus(user.userId);
        putUserInfo(server, user);
    }

    /** The user's profile as the app keeps it (numbers as numbers) and the stand-in's game server. */
    public static void putUserInfo(StandInServer server, StandInState.User user) {
        AppHelper.getUserInfo().put("chips", (int) user.chips);
        AppHelper.getUserInfo().put("nick", user.nick);
        AppHelper.getUserInfo().put("sex", 0);
        AppHelper.getUserInfo().put("head_pic_name", "-1");
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
    }

    /** As logIn, with the profile's numbers as text (as the Omaha tests keep them). */
    public static void logInWithTextValues(StandInServer server, StandInState.User user) {
        AppHelper.setLastStatus(user.userId);
        AppHelper.getUserInfo().put("chips", String.valueOf(user.chips));
        AppHelper.getUserInfo().put("nick", user.nick);
        AppHelper.getUserInfo().put("sex", "0");
        AppHelper.getUserInfo().put("head_pic_name", "-1");
        AppHelper.setCacheExtras(new Object[]{StandInServer.HOST, server.getGamePort()});
    }

    /** A six-seat room of the owner with a small blind of 1; type 0 is hold'em, 5 Omaha. */
    public static StandInState.Room createRoom(StandInServer server, StandInState.User owner, int type) {
        StandInState.Room room = server.state.createRoom(owner.userId, type);
        room.info.put("small_blind", "1");
        room.info.put("player_count", "6");
        return room;
    }

    /** The extras the waiting room opens a six-seat table with: take-in 100 to 200 big blinds. */
    public static Intent tableIntent(Class<? extends Activity> screen, String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("roomID", roomId);
        intent.putExtra("roomPath", "1");
        intent.putExtra("carrySmall", "100");
        intent.putExtra("carryBig", "200");
        intent.putExtra("player_count", 6);
        return intent;
    }

    /** Opens the hold'em table and waits until it has entered the room. */
    public static ActivityController<GameActivity> openCashTable(Intent intent) {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        final GameActivity activity = controller.get();
        waitUntil(() -> activity.controller.inRoom);
        return controller;
    }

    /** Opens the Omaha table and waits until it has entered the room. */
    public static ActivityController<OmahaGameActivity> openOmahaTable(Intent intent) {
        ActivityController<OmahaGameActivity> controller = Robolectric.buildActivity(OmahaGameActivity.class, intent).setup();
        final OmahaGameActivity activity = controller.get();
        waitUntil(() -> (Boolean) omahaLogicField(activity.gameLogic, "inRoom"));
        return controller;
    }

    /** The stand-in's table of the room. */
    public static TableModel findTable(StandInServer server, String roomId) {
        return server.part(TcpGameServer.class).tables.table(Integer.parseInt(roomId));
    }

    /** Closes the table screen (if one was opened), the game connection, the stand-in, and resets the app's statics. */
    public static void tearDownTable(ActivityController<? extends Activity> controller, StandInServer server)
            throws Exception {
        closeTable(controller);
        stopLocalServer(server);
        resetAppStatics();
    }

    /** Closes the table screen (if one was opened) and the game connection. */
    public static void closeTable(ActivityController<? extends Activity> controller) {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        TcpSendThread.release();
        PokerRequests.closeGameServer();
    }

    /** The app's statics outlive a test: later tests start logged out. */
    public static void resetAppStatics() throws Exception {
        AppHelper.setLastStatus(0);
        AppHelper.getUserInfo().clear();
        AppHelper.setCacheExtras(null);
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Taps the empty seat 0 of the hold'em table, takes in the offered chips and waits for the seat. */
    public static void sitAtSeat0(final GameActivity activity) {
        tapSeat0AndTakeIn(activity);
        waitUntil(() -> activity.controller.mySeat == 0);
    }

    /** Leaves a timed table from the menu, letting the table play the seat (158), and waits until the screen closes. */
    public static void leaveInTrust(Activity activity) {
        click(activity, R.id.textViewMenuLeave);
        ShadowDialog.getLatestDialog().findViewById(R.id.trust_confirm).performClick();
        waitUntil(activity::isFinishing);
    }

    /** Taps the empty seat 0 of the hold'em table and takes in the offered chips. */
    public static void tapSeat0AndTakeIn(GameActivity activity) {
        activity.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.player_sit_down).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    /** Starts the game as the room's owner and waits for the own first turn. */
    public static void startAndAwaitOwnTurn(final GameActivity activity) {
        click(activity, R.id.imageViewStart);
        waitUntil(() -> activity.controller.actingSeat == 0 && myTurnShown(activity));
    }

    /** Goes all-in with the chips of the own seat 0, as the action panel sends it. */
    public static void allInAtSeat0(GameActivity activity, TableModel table) {
        activity.controller.controlActions.sendAction(4, table.seats[0].stack);
    }

    /** The hand's result has come. */
    public static boolean handEnded(GameActivity activity) {
        return activity.controller.winResult != null && activity.controller.winResult.winnerSeats != null;
    }

    /** Folds (confirming when a check was free) and waits for the hand's result. */
    public static void foldAndAwaitHandEnd(final GameActivity activity) {
        click(activity, R.id.btnFold);
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.findViewById(R.id.confirm).performClick();
        }
        waitUntil(() -> handEnded(activity));
    }

    /** The win panel is up, its five cards landed, and they show these cards (in any order). */
    public static boolean winPanelShows(Activity activity, int... cards) {
        View type = activity.findViewById(R.id.textViewWinCardType);
        java.util.Set<Integer> shown = new java.util.HashSet<>();
        java.util.Set<Integer> wanted = new java.util.HashSet<>();
        for (int id : new int[]{R.id.imageViewCard1, R.id.imageViewCard2, R.id.imageViewCard3, R.id.imageViewCard4,
                R.id.imageViewCard5}) {
            android.widget.ImageView card = (android.widget.ImageView) activity.findViewById(id);
            if (type == null || !type.isShown() || !card.isShown()) {
                return false;
            }
            shown.add(shadowOf(card.getDrawable()).getCreatedFromResId());
        }
        for (int c : cards) {
            wanted.add(AppHelper.CARD_IMAGES[c]);
        }
        return shown.equals(wanted);
    }

    /** Taps seat 0 of the Omaha table and takes in the offered chips; waits until the seat holds them. */
    public static void sitAtOmahaSeat0(final OmahaGameActivity activity, final TableModel table) {
        tapOmahaSeat0ForTakeIn(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitUntil(() -> table.seats[0] != null
                && (Integer) omahaLogicField(((List<?>) omahaLogicField(activity.gameLogic, "seats")).get(0), "chips") > 0);
    }

    /** Taps seat 0 of the Omaha table: the seat comes first (45), then the take-in dialog for it (57). */
    public static void tapOmahaSeat0ForTakeIn(final OmahaGameActivity activity) {
        activity.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.omaha_player_sit_down).performClick();
        idle();
        waitUntil(() -> (Integer) omahaLogicField(activity.gameLogic, "mySeat") == 0 && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A field of the Omaha controller (or its seat), which keeps its state to its own package. */
    private static Object omahaLogicField(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A second chat client, logged in as the user with a token from the app's own token request. */
    public static ImpClient chatClientOnline(StandInState.User user) {
        final String[] token = new String[1];
        ApiConfig.getInstance().requestToken(RuntimeEnvironment.getApplication(), String.valueOf(user.userId), false,
                new TokenRequest.TokenListener() {
                    public void onTokenResult(boolean ok, String t) {
                        token[0] = t;
                    }
                });
        waitUntil(() -> token[0] != null);
        final ImpClient client = new ImpClient(RuntimeEnvironment.getApplication());
        client.connect();
        client.login(String.valueOf(user.userId), token[0]);
        waitUntil(() -> client.getUserStatus() == ConnectionState.ONLINE);
        return client;
    }
}
