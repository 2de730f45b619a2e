package com.evsavel.starpoker.ui.pokertable.mtt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.mtt.MttRemindActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingMttActivity;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.SocketRegistration;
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

import java.lang.reflect.Field;
import java.util.List;

import app.http2.HttpRequestTask;
import app.loginnet.LoginManager;
import app.loginnet.LoginTask;
import app.util2.ServerConfig;
import standin.StandInServer;
import standin.StandInState;
import standin.TcpGameServer;
import standin.TcpTableCommands;

/**
 * The MTT reminder: when an MTT the logged-in user signed up for starts, the stand-in pushes 504 on the
 * resource connection; MttNotifier posts a notification whose screen (MttRemindActivity) opens the table,
 * which enters the MTT on the game server the reminder named; the details screen of a running MTT opens the table
 * on the game server the details name.
 */
@RunWith(RobolectricTestRunner.class)
public class MttReminderTest {

    private StandInServer server;
    /**
     * Null until a test opens the MTT table; tearDown closes the screen only when it is set.
     */
    private ActivityController<MttGameActivity> table;

    @Before
    public void setUp() throws Exception {
        server = startLocalServer();
        // A ten-minute next-hand delay keeps hands from moving on while a test runs.
        TcpTableCommands.NEXT_HAND_DELAY_MS = 600000;
    }

    @After
    public void tearDown() throws Exception {
        if (table != null) {
            table.get().finish();
            table.pause().stop().destroy();
        }
        TcpSendThread.release();
        PokerRequests.closeGameServer();
        // The login connection and the socket registrations are opened only by these tests' login,
        // so they are closed here before the server stops.
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        stopLocalServer(server);
        AppHelper.setLastStatus(0);
        AppHelper.getUserInfo().clear();
        AppHelper.setCacheExtras(null);
        // Clearing EventBus's static default instance makes the next test get a fresh bus, without
        // subscribers left behind by destroyed screens.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void reminderOpensTheTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The local environment makes ServerConfig use the ports that startLocalServer put in the
        // system properties.
        ServerConfig.switchEnv(app, ServerConfig.ENV_LOCAL, true);
        final StandInState.User user = server.state.createUser("alice");
        LoginManager.getInstance().startLogin(new LoginTask(app, 10, server.state.issueToken(user.userId), null, null));
        // Waits for the login status and for the socket registration that matches the cached
        // objects, since the MTT's start arrives on that connection.
        waitUntil(() -> AppHelper.getLastStatus() == user.userId
                && SocketRegistration.getRegistration(AppHelper.getCacheObjects()) != null);
        // The profile is filled by hand here but, unlike logIn, the cache extras are left alone;
        // the game server must come from the reminder, as checked below.
        AppHelper.getUserInfo().put("chips", (int) user.chips);
        AppHelper.getUserInfo().put("nick", "alice");
        AppHelper.getUserInfo().put("sex", 0);
        AppHelper.getUserInfo().put("head_pic_name", "-1");
        StandInState.Room room = server.state.createRoom(user.userId, 2);
        room.info.put("name", "Sunday");
        room.info.put("type", "6");
        room.info.put("initialChip", "1000");
        // The user is among the MTT's players, so its start reaches this user.
        room.players.add(user.userId);

        // The MTT starts on the stand-in (its start time has come).
        server.part(TcpGameServer.class).mtt.start(room);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected for the single MTT.
        waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
        // The second cache extra is the game port, which only the reminder could have set in this
        // test.
        assertEquals(server.getGamePort(), AppHelper.getCacheExtras()[1]);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // The notification's pending intent keeps the intent it launches, so the remind screen can
        // be built from it.
        Intent remind = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        MttRemindActivity screen = Robolectric.buildActivity(MttRemindActivity.class, remind).setup().get();
        screen.findViewById(R.id.btn_enter).performClick();
        // Robolectric only records the started activity, so the test builds the table itself from
        // this intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MttGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(room.roomId, next.getStringExtra("roomID"));

        table = Robolectric.buildActivity(MttGameActivity.class, next).setup();
        // Any seat other than -1 means the table has entered the MTT and seated the user.
        waitUntil(() -> table.get().controller.mySeat != -1);
    }

    @Test
    public void detailsScreenOfARunningMttOpensTheTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.switchEnv(app, ServerConfig.ENV_LOCAL, true);
        HttpRequestTask.baseHost = server.getBaseUrl();
        final StandInState.User user = server.state.createUser("bob");
        LoginManager.getInstance().startLogin(new LoginTask(app, 10, server.state.issueToken(user.userId), null, null));
        waitUntil(() -> AppHelper.getLastStatus() == user.userId
                && SocketRegistration.getRegistration(AppHelper.getCacheObjects()) != null);
        StandInState.Room room = server.state.createRoom(user.userId, 2);
        // The values the create request (501) leaves.
        String[][] created = {{"name", "Monday"}, {"startTime", "1900000000"}, {"upperLimit", "300"}, {"type", "6"},
                {"isControl", "0"}, {"initialChip", "1000"}, {"updateCycle", "5"}, {"blindType", "0"},
                {"bonusType", "0"}, {"allowRebuy", "0"}, {"maxLevel", "0"}, {"rebuyTimes", "0"}, {"allowAppend", "0"}};
        // Each pair becomes one entry of the room's info.
        for (String[] kv : created) {
            room.info.put(kv[0], kv[1]);
        }
        room.players.add(user.userId);
        server.part(TcpGameServer.class).mtt.start(room);
        // Cleared so the last assertion passes only if the details screen sets the game server
        // itself.
        AppHelper.setCacheExtras(null);

        Intent intent = new Intent(app, CreateGroupPendingMttActivity.class);
        intent.putExtra("group_id", Integer.parseInt(room.roomId));
        final CreateGroupPendingMttActivity details = Robolectric.buildActivity(CreateGroupPendingMttActivity.class, intent)
                .setup().get();
        // The blind tab's reply carries the MTT's status and server (the stand-in has no api/mtt/view).
        details.findViewById(R.id.mtt_detail_tab_blind).performClick();
        final Button main = (Button) details.findViewById(R.id.group_pending_mtt_main_button);
        // The main button shows the enter text only once the reply has marked the MTT as running.
        waitUntil(() -> details.getString(R.string.mtt_btn_enter).equals(main.getText().toString()));
        main.performClick();
        // The table is not opened here; the test checks only which screen was asked for and the
        // game port it will connect to.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(MttGameActivity.class.getName(), next.getComponent().getClassName());
        // The table connects to the game server the details named.
        assertEquals(server.getGamePort(), AppHelper.getCacheExtras()[1]);
    }
}
