package app.loginnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.app.Application;
import android.os.Looper;

import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.SocketRegistration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.events2.PacketFormats;
import app.util2.AppPrefs;
import app.util2.ServerConfig;
import standin.StandInServer;
import standin.StandInState;

/**
 * Quick login (SplashActivity's path) through LoginManager against the stand-in server: login
 * server (cmd 1), resource server (cmd 2), registered resource connection.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    private static StandInServer server;

    private final CountDownLatch loginResult = new CountDownLatch(1);
    private volatile PacketFormats.LoginResultEvent result;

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
        // The application read the properties in ServerConfig.init; apply them again in case an
        // earlier test class left other ports in the static fields.
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        // EventBus's default instance is static and outlives this test's Application (its
        // main-thread poster is tied to this test's looper): let the next Application install its own.
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    @Subscribe
    public void onLoginResult(PacketFormats.LoginResultEvent event) {
        result = event;
        loginResult.countDown();
    }

    @Test
    public void quickLoginRegistersResourceConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInState.User user = server.state.createUser("quick");
        String token = server.state.issueToken(user.userId);

        LoginManager.getInstance().startLogin(new LoginTask(app, 10, token, null, null));

        assertTrue("no LoginResultEvent", loginResult.await(10, TimeUnit.SECONDS));
        assertEquals(0, result.status);
        // DefaultMessageHandler (registered by MyApplication) stores the login on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(user.userId, AppHelper.getLastStatus());
        assertEquals(token, AppPrefs.getQuickLoginToken(app));

        // The resource connection is registered under the address the login reply named, which
        // is what PokerRequests looks it up by.
        waitUntil(() -> SocketRegistration.getRegistration(AppHelper.getCacheObjects()) != null);
        SocketRegistration registration = SocketRegistration.getRegistration(AppHelper.getCacheObjects());
        assertTrue(registration.isSocketOpen());
        assertEquals(server.getResourcePort(), registration.getPort());
    }
}
