package com.bd.mobogame.im.ui.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.evsavel.starpoker.R;
import com.bd.mobogame.im.ui.chat.ChatInboxFragment;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.pokertable.TableTestSupport;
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

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.List;

import app.loginnet.LoginManager;
import app.loginnet.LoginTask;
import app.util2.MessageTransfer;
import app.util2.ServerConfig;
import standin.StandInServer;
import standin.StandInState;
import standin.TcpResourceServer;

/**
 * Room sign-up requests through MessageTransfer and the resource connection (TCP 230/231/234/236): a player's
 * request to a controlled MTT shows at once in the owner's open inbox, whose row opens the requests; the owner
 * accepts it; the player's inbox then shows the unread answer as a row that opens the answers, as it does when an
 * answer comes while the inbox is open.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpRequestsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startLocalServer();
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void freshTransfer() throws Exception {
        // MessageTransfer registers with the bus of its first use; the login makes it on this
        // test's bus (Robolectric makes an application per test, as a new process would)
        Field instance = MessageTransfer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void ownerAcceptsRequestAndPlayerSeesIt() throws Exception {
        StandInState.User owner = server.state.createUser("owner");
        StandInState.User player = server.state.createUser("player");
        StandInState.Room room = server.state.createRoom(owner.userId, 2);
        room.info.put("name", "Friday MTT");
        room.info.put("isControl", 1);
        room.info.put("initialChip", 1000);
        room.info.put("upperLimit", "5");

        // the owner's inbox is open when the player applies (521, from a plain client with the app's frames)
        logIn(owner);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("im", true)).setup().get();
        ChatInboxFragment inbox = inbox(main);
        ListView rows = (ListView) inbox.getView().findViewById(R.id.list_view);
        // the owner's resource connection has logged in: the server knows whom to tell
        waitUntil(() -> !server.part(TcpResourceServer.class).sessionsOf(owner.userId).isEmpty());
        try (Socket applicant = new Socket(StandInServer.HOST, server.getResourcePort())) {
            applicant.getOutputStream().write(PacketEncoder.encode(
                    new Object[][] {{130, Integer.parseInt(room.roomId), PacketEncoder.TYPE_INT}}, 521, player.userId));
            TableTestSupport.waitUntil(() -> row(rows, ChatInboxFragment.InboxItem.TYPE_CTRL) >= 0);
        }
        // the sign-up row opens the owner's sign-up requests
        inbox.onItemClick(null, null, row(rows, ChatInboxFragment.InboxItem.TYPE_CTRL), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CtrlManagerActivity.class.getName(), open.getComponent().getClassName());
        List<?> applications = (List<?>) room.info.get("applications");
        CtrlManagerActivity requests = Robolectric.buildActivity(CtrlManagerActivity.class, open).setup().get();
        waitUntil(() -> requests.adapter.getCount() == 2);
        assertEquals("player", requests.adapter.getItems().get(1).userNick);
        assertEquals(5, requests.adapter.getItems().get(1).leftCount);
        requests.findViewById(R.id.cb_select_all).performClick();
        requests.findViewById(R.id.btn_accept).performClick();
        waitUntil(() -> requests.adapter.getCount() == 0);
        assertTrue(room.players.contains(player.userId));
        assertTrue(applications.isEmpty());

        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        logIn(player);
        MainActivity playerMain = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("im", true)).setup().get();
        ListView playerRows = (ListView) inbox(playerMain).getView().findViewById(R.id.list_view);
        TableTestSupport.waitUntil(() -> row(playerRows, ChatInboxFragment.InboxItem.TYPE_SINGUP) >= 0);
        inbox(playerMain).onItemClick(null, null, row(playerRows, ChatInboxFragment.InboxItem.TYPE_SINGUP), 0);
        Intent answers = shadowOf(playerMain).getNextStartedActivity();
        assertEquals(SngSingupMessageActivity.class.getName(), answers.getComponent().getClassName());
        SngSingupMessageActivity mine = Robolectric.buildActivity(SngSingupMessageActivity.class, answers).setup().get();
        android.widget.ListView list = (android.widget.ListView) mine.findViewById(R.id.listview_club_request);
        waitUntil(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void anAnswerComingWhileTheInboxIsOpenShowsItsRow() throws Exception {
        StandInState.User owner = server.state.createUser("owner");
        StandInState.User player = server.state.createUser("player");
        StandInState.Room room = server.state.createRoom(owner.userId, 2);
        room.info.put("isControl", 1);
        logIn(player);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("im", true)).setup().get();
        ListView rows = (ListView) inbox(main).getView().findViewById(R.id.list_view);
        waitUntil(() -> !server.part(TcpResourceServer.class).sessionsOf(player.userId).isEmpty());
        // the player applies and the owner rejects it, each from a plain client with the app's frames
        try (Socket applicant = new Socket(StandInServer.HOST, server.getResourcePort());
             Socket client = new Socket(StandInServer.HOST, server.getResourcePort())) {
            applicant.getOutputStream().write(PacketEncoder.encode(
                    new Object[][] {{130, Integer.parseInt(room.roomId), PacketEncoder.TYPE_INT}}, 521, player.userId));
            waitUntil(() -> ((List<?>) room.info.getOrDefault("applications", List.of())).contains(player.userId));
            client.getOutputStream().write(PacketEncoder.encode(new Object[][] {{60, 1, PacketEncoder.TYPE_SHORT},
                    {130, room.roomId + "_" + player.userId, PacketEncoder.TYPE_STRING}}, 234, owner.userId));
            // the app reads its connection on a looper of its own, whose delayed reads wait for the clock
            TableTestSupport.waitUntil(() -> row(rows, ChatInboxFragment.InboxItem.TYPE_SINGUP) >= 0);
        }
        assertEquals(1, ((ChatInboxFragment.InboxItem) rows.getAdapter().getItem(
                row(rows, ChatInboxFragment.InboxItem.TYPE_SINGUP))).unreadCount);
    }

    private static int row(ListView rows, int type) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((ChatInboxFragment.InboxItem) rows.getAdapter().getItem(i)).type == type) {
                return i;
            }
        }
        return -1;
    }

    private static ChatInboxFragment inbox(MainActivity main) {
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ChatInboxFragment) {
                return (ChatInboxFragment) f;
            }
        }
        throw new AssertionError("no inbox");
    }

    private static void logIn(final StandInState.User user) {
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.switchEnv(app, ServerConfig.ENV_LOCAL, true);
        LoginManager.getInstance().startLogin(new LoginTask(app, 10, server.state.issueToken(user.userId), null, null));
        waitUntil(() -> AppHelper.getLastStatus() == user.userId
                && SocketRegistration.getRegistration(AppHelper.getCacheObjects()) != null);
        // what DefaultMessageHandler does on the resource login (1006), in case that message
        // went to an earlier test's bus
        MessageTransfer.getInstance();
    }
}
