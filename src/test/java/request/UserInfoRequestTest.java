/*
 * Sends the user-info request through the app's request path and watches the results as android
 * Messages posted on the default EventBus. onMessage stores copies, which find and awaitMessage
 * search by what. Each test picks its server by setting HttpRequestTask.baseHost: the shared local
 * server with a user whose fields are set, short-lived servers answering HTML or HTTP 500, or a
 * port nothing listens on. AppHelper's user-info map is cleared in setUp, so each test sees only
 * what its own request put there.
 */
package request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.content.Context;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PokerRequests;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.http2.HttpRequestTask;
import app.http2.HttpTaskManager;
import app.request.HttpTaskListener;
import standin.StandInServer;
import standin.StandInState;

/**
 * The user-info request (32) through PokerRequests, HttpTaskManager and OkHttpStack against the stand-in:
 * a reply fills AppHelper's user info and reaches the listener as message 1004 with the request code; a
 * refused or unreadable reply, an HTTP error and a dead server end in message 1003 and leave the info alone.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoRequestTest {

    private static StandInServer server;

    private final List<Message> messages = new ArrayList<>();
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.startOnFreePorts();
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        HttpRequestTask.baseHost = server.getBaseUrl();
        // Initialises the task manager with this test's Application.
        HttpTaskManager.getInstance().init(context);
        AppHelper.getUserInfo().clear();
        // Registers for the Messages the listener posts; tearDown unregisters before the default
        // instance is dropped.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // MyApplication installs the default EventBus once per process; Robolectric makes an Application per test
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Subscribe
    public void onMessage(Message msg) {
        // Messages may be posted from another thread while the test thread reads the list, so
        // every access locks it.
        synchronized (messages) {
            // Keeps a copy, since the posted Message may be recycled after delivery.
            messages.add(Message.obtain(msg));
        }
    }

    @Test
    public void userInfoFillsAppHelper() {
        StandInState.User user = server.state.createUser("Alice");
        user.chips = 12345;
        user.idou = 7;
        user.sex = 1;
        user.headPicName = "alice.png";
        // The request is made for the id stored as the last status, so it is set before sending.
        AppHelper.setLastStatus(user.userId);

        PokerRequests.sendSimpleRequest32(context, new HttpTaskListener(context));
        Message done = awaitMessage(1004);

        // arg1 carries the request code, 32.
        assertEquals(32, done.arg1);
        HashMap<String, Object> info = AppHelper.getUserInfo();
        assertEquals("12345", info.get("chips").toString());
        assertEquals("7", info.get("idou").toString());
        assertEquals("Alice", info.get("nick").toString());
        assertEquals("1", info.get("sex").toString());
        assertEquals("alice.png", info.get("head_pic_name").toString());
        // A separate message whose what is 32 carries the server's status in arg1: 0 here, 2 for
        // the unknown user below.
        assertEquals(0, find(32).arg1);
    }

    @Test
    public void unknownUserLeavesInfoEmpty() {
        // An id that no created user has.
        AppHelper.setLastStatus(999999);

        PokerRequests.sendSimpleRequest32(context, new HttpTaskListener(context));
        // The reply is readable, so 1004 still arrives; the refusal shows only in status 2.
        awaitMessage(1004);

        assertEquals(2, find(32).arg1);
        assertTrue(AppHelper.getUserInfo().isEmpty());
    }

    @Test
    public void unreadableReplyFails() throws Exception {
        StandInServer bad = new StandInServer().freePorts();
        // Status 200, but an HTML body that is not a valid reply.
        bad.handle("/api/user/", ex -> StandInServer.reply(ex, 200, "text/html",
                "<html>maintenance</html>".getBytes(StandardCharsets.UTF_8)));
        bad.start();
        try {
            HttpRequestTask.baseHost = bad.getBaseUrl();
            // A real user on the shared server, so only the body makes the request fail.
            AppHelper.setLastStatus(server.state.createUser("Bob").userId);
            PokerRequests.sendSimpleRequest32(context, new HttpTaskListener(context));
            assertEquals(32, awaitMessage(1003).arg1);
            assertNull(find(1004));
            assertTrue(AppHelper.getUserInfo().isEmpty());
        } finally {
            bad.stop();
        }
    }

    @Test
    public void httpErrorAndDeadServerFail() throws Exception {
        StandInServer broken = new StandInServer().freePorts();
        broken.handle("/api/user/", ex -> StandInServer.reply(ex, 500, "text/plain",
                "oops".getBytes(StandardCharsets.UTF_8)));
        broken.start();
        // The port is read while the server runs; after stop nothing listens on it.
        int deadPort;
        try {
            HttpRequestTask.baseHost = broken.getBaseUrl();
            PokerRequests.sendSimpleRequest32(context, new HttpTaskListener(context));
            assertEquals(32, awaitMessage(1003).arg1);
            deadPort = broken.getHttpPort();
        } finally {
            broken.stop();
        }
        // Clears the first failure, so the wait below needs a new 1003.
        synchronized (messages) {
            messages.clear();
        }
        // The same port with the server stopped, so the connection fails.
        HttpRequestTask.baseHost = "http://127.0.0.1:" + deadPort + "/";
        PokerRequests.sendSimpleRequest32(context, new HttpTaskListener(context));
        assertEquals(32, awaitMessage(1003).arg1);
        assertFalse(AppHelper.getUserInfo().containsKey("chips"));
    }

    private Message find(int what) {
        synchronized (messages) {
            for (Message m : messages) {
                if (m.what == what) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until a message with this what was posted. */
    private Message awaitMessage(int what) {
        waitUntil(() -> find(what) != null);
        return find(what);
    }
}
