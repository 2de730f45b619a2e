/*
 * Logs in with a phone account whose profile (nick, sex, sign) was left pending in AppPrefs. It
 * then checks that the server received the nick, that a fresh request 32 brings nick, sign and sex
 * into AppHelper's user info, and that the nickname check answers with status 1. The server is
 * started once per class, and tearDown stops the login and sockets and resets AppHelper's status.
 */
package com.evsavel.starpoker.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.content.Intent;
import android.widget.EditText;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.melsaro.net.ApiEndpoints;
import com.melsaro.net.PokerRequests;
import com.melsaro.net.SocketRegistration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.http2.HttpRequestTask;
import app.loginnet.LoginManager;
import app.request.HttpTaskListener;
import app.util2.AppPrefs;
import app.util2.CountryCode;
import app.util2.ServerConfig;
import passport.Md5Util;
import passport.PassportApi;
import standin.StandInServer;
import standin.StandInState;

/**
 * The profile typed when registering (nick, sex, sign) is sent after the first login
 * (api/customer/update through LoginAvatarTask); the user info then shows it and the nick check sees the nick.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredProfileTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startLocalServer();
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        AppHelper.setLastStatus(0);
    }

    @Test
    public void aRegisteredProfileShowsItsNickAndSignInTheUserInfo() {
        // The environment and base host are set inside the test, and HTTP requests go to this
        // class's server.
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
        HttpRequestTask.baseHost = server.getBaseUrl();
        // The account has no nick, so the nick can only come from the pending profile.
        StandInState.Account account = server.state.createAccount("DE", "15552020", Md5Util.md5("secret1"), null);
        // What PhoneNumberRegisterComplete leaves for the first login (RegisterSuccessTask).
        AppPrefs.SyncUserInfo profile = new AppPrefs.SyncUserInfo();
        profile.nick = "newcomer";
        // Sex is stored as the string "1" and comes back in the user info as the int 1.
        profile.sex = "1";
        profile.sign = "nice hand";
        AppPrefs.setPendingSyncUserInfo(RuntimeEnvironment.getApplication(), profile);

        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // Sets the login screen's country field directly to "DE" instead of going through a
        // picker.
        for (CountryCode country : CountryCode.loadCountries(login).values()) {
            if (country.getCode().equals("DE")) {
                login.selectedCountry = country;
            }
        }
        ((EditText) login.findViewById(R.id.editPhone)).setText("15552020");
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        // A successful login starts MainActivity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        StandInState.User user = server.state.user(account.userId);
        // The server's user takes the nick once the profile update has been sent after login.
        waitUntil(() -> "newcomer".equals(user.nick));

        // Cleared so that the wait below can only be met by the fresh reply.
        AppHelper.getUserInfo().clear();
        PokerRequests.sendSimpleRequest32(login, new HttpTaskListener(login));
        // The login's own request 32 may still answer with the old nick: wait for the reply to this one.
        waitUntil(() -> "newcomer".equals(AppHelper.getUserInfo().get("nick")));
        assertEquals("nice hand", AppHelper.getUserInfo().get("personal_sign"));
        assertEquals(1, AppHelper.getUserInfo().get("sex"));
        HashMap<String, String> nick = new HashMap<String, String>();
        nick.put("nickname", "newcomer");
        // The nickname check for "newcomer" must now answer with status 1.
        assertTrue(PassportApi.httpGet(ApiEndpoints.NICKNAME_URL, nick).contains("\"status\":1"));
    }
}
