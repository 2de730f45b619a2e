/*
 * Exercises the app's start screens under Robolectric against one StandInServer started for the
 * whole class, whose state each test seeds with users, tokens or accounts before driving the
 * activities. Each test first points ServerConfig at the local environment. Each teardown stops
 * the LoginManager login, closes the registered sockets and clears the static default EventBus, so
 * the next test's application can install a fresh one. The helpers quickLogin and nextActivity
 * poll with waitUntil because login replies arrive asynchronously, and nextActivity takes the
 * intent it returns off the shadow's queue.
 */
package com.evsavel.starpoker.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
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

import app.loginnet.LoginManager;
import app.util2.AppPrefs;
import app.util2.CountryCode;
import app.util2.ServerConfig;
import passport.Md5Util;
import passport.PassportApi;
import standin.StandInServer;
import standin.StandInState;

/**
 * The program's start against the stand-in server: the launcher (splash) without a saved token
 * opens the login screen; with one, quick login opens the main screen; logout goes back to the
 * login screen, and a refused quick-login token opens it once; a phone login with a wrong
 * password shows the passport's error; Facebook and the hidden visitor login reach the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Created once for the class, so users, tokens, provider users and visitors made by one test
     * remain visible to the tests after it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Cleared before the server starts too, so the first test's application, like the later
        // ones, finds no default EventBus left by an earlier test class.
        resetDefaultEventBus();
        server = startLocalServer();
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void setUp() {
        // Runs before every test, so each new application is pointed at the local environment
        // before any activity is built.
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
    }

    @After
    public void tearDown() throws Exception {
        // Ends any login still running and closes the sockets SocketRegistration holds, so a
        // connection from this test does not carry over into the next one.
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        resetDefaultEventBus();
    }

    /**
     * Robolectric makes a new application for every test while static state stays: like a new
     * process, each start (MyApplication.onCreate installs the default EventBus) finds none.
     */
    static void resetDefaultEventBus() throws Exception {
        // Because the field is static, null serves as the target object when it is set through
        // reflection.
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void startWithoutTokenOpensLoginScreen() {
        // setup() runs create, start and resume, so with no saved token the splash has already
        // started its next screen when get() returns; no waiting is needed here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash opened nothing", next);
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void quickLoginOpensMainScreen() {
        // The server issues a token it will accept for this user; quickLogin saves it where the
        // splash reads it.
        StandInState.User user = server.state.createUser("quick");
        String token = server.state.issueToken(user.userId);

        MainActivity main = quickLogin(token);

        // The last status holds the logged-in user's id (0 after logout, as the logout test
        // checks), so equality shows the login reply was applied.
        assertEquals(user.userId, AppHelper.getLastStatus());
        assertEquals(0, main.getCurrentTab());
    }

    @Test
    public void refusedQuickLoginOpensLoginScreenOnce() {
        // A token the server never issued, so the quick login is refused.
        AppPrefs.setQuickLoginToken(RuntimeEnvironment.getApplication(), "refused-token");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // nextActivity waits for the first start and removes it; after idling past the fallback,
        // any second start of the login screen would appear as a non-null next intent.
        assertEquals(AccountLoginActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
        // The splash's 2 s fallback comes and goes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull("the login screen opened twice", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToLoginScreen() {
        StandInState.User user = server.state.createUser("leaving");
        String token = server.state.issueToken(user.userId);
        MainActivity main = quickLogin(token);

        AppHelper.logout(main, true);

        // Logout must start the login screen, reset the saved token to the empty string and the
        // status to 0, so the next launch takes the no-token path.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("logout opened nothing", next);
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppPrefs.getQuickLoginToken(main));
        assertEquals(0, AppHelper.getLastStatus());
        // The server logout (TCP 99) ends the user's session there too.
        waitUntil(() -> server.state.userForToken(token) == null);
    }

    @Test
    public void wrongPasswordShowsPassportError() {
        // The account stores the MD5 of the right password; the login below types a different one
        // and expects passport error code 4.
        server.state.createAccount("DE", "15550199", Md5Util.md5("right-pass"), "careful");
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // Picks the DE entry so the phone number is looked up in the account's country; if no
        // entry had code DE, selectedCountry would keep whatever the screen set.
        for (CountryCode country : CountryCode.loadCountries(login).values()) {
            if (country.getCode().equals("DE")) {
                login.selectedCountry = country;
            }
        }
        ((EditText) login.findViewById(R.id.editPhone)).setText("15550199");
        ((EditText) login.findViewById(R.id.editPassword)).setText("wrong-pass");

        login.findViewById(R.id.login).performClick();

        // The loading dialog closing marks the passport reply; only after that is the latest
        // dialog the error dialog.
        waitUntil(() -> !login.loadingDialog.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no error dialog", dialog != null && dialog.isShowing());
        assertEquals("passport error: wrong password", 4, PassportApi.getInstance().getErrorCode());
        TextView message = (TextView) dialog.findViewById(R.id.content);
        // The text is compared with PassportApi's own message for code 4, so the check follows
        // whatever wording that lookup returns.
        assertEquals(PassportApi.getInstance().getErrorMessage(4), message.getText().toString());
        assertNull("a failed login must not leave the login screen", shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void facebookAndVisitorLoginsOpenMainScreen() {
        // The controller is kept so this screen can be destroyed before a second login screen is
        // built for the visitor part.
        ActivityController<AccountLoginActivity> first = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        first.get().findViewById(R.id.facebook).performClick();

        assertEquals(MainActivity.class.getName(), nextActivity(first.get()).getComponent().getClassName());
        // Reads the first value of providerUsers, so the check relies on no earlier test in this
        // class having added a provider user.
        Integer fbUser = server.state.providerUsers.values().iterator().next();
        assertEquals(fbUser.intValue(), AppHelper.getLastStatus());
        // The reply's quick-login token is kept for the next start.
        assertEquals(fbUser.intValue(), server.state.userForToken(AppPrefs.getQuickLoginToken(first.get())).userId);
        // The same shutdown as tearDown, run mid-test so the visitor login starts on a fresh
        // connection.
        first.destroy();
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();

        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        View visitor = login.findViewById(R.id.visitor);
        // The visitor login sits behind a tap count: nine clicks, then idling the main looper to
        // run anything they posted, must start nothing, and the tenth click must open
        // MainActivity.
        for (int i = 0; i < 9; i++) {
            visitor.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("nine taps must not log in", shadowOf(login).getNextStartedActivity());
        visitor.performClick();

        assertEquals(MainActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        // The stored visitor id must be one the server registered, and it must also be the
        // logged-in status.
        int visitorId = AppPrefs.getVisitorId(login);
        assertTrue("visitor id not stored", server.state.visitors.contains(visitorId));
        assertEquals(visitorId, AppHelper.getLastStatus());
    }

    /** Starts the launcher with the token saved and follows it to the main screen. */
    private static MainActivity quickLogin(String token) {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setQuickLoginToken(app, token);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The login result opens the next screen (on a slow run the splash's 2 s fallback may come first).
        Intent next = nextActivity(splash);
        // Waiting for a non-zero status ensures the login reply itself, not only the fallback, has
        // arrived before the main screen is built.
        waitUntil(() -> AppHelper.getLastStatus() != 0);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the main screen gets whatever extras the splash put
        // into it.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static Intent nextActivity(Activity from) {
        // A one-element array lets the lambda hand out the intent it polled, since it can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // Each poll removes an intent from the queue, and a null poll removes nothing, so the
        // first started activity is the one returned.
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
