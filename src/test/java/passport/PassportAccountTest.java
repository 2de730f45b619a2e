package passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsavel.starpoker.R;
import com.melsaro.net.ApiEndpoints;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.util2.ServerConfig;
import standin.PassportHandler;
import standin.StandInServer;

/**
 * The phone account jobs as the register screens make their passport calls (PhoneNumberRegister's tasks, then
 * PhoneNumberRegisterComplete's RegisterCompleteTask), against the stand-in's passport paths in the local
 * environment. The screens themselves wait for the central classes (BaseActivity) to enter the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassportAccountTest {
    private static StandInServer server;
    private static PassportHandler passport;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer s = new StandInServer().freePorts().installAll();
        passport = new PassportHandler(s.state);
        server = s.handle("/passport/", passport).handle("/api/user/check-nick", passport).start();
        System.setProperty(ServerConfig.PROP_ENV, ServerConfig.ENV_LOCAL);
        System.setProperty(ServerConfig.PROP_HTTP_PORT, String.valueOf(server.getHttpPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(ServerConfig.PROP_ENV);
        System.clearProperty(ServerConfig.PROP_HTTP_PORT);
    }

    @Before
    public void setUp() {
        // What MyApplication.onCreate does first: the local environment's URLs, passport's included.
        ServerConfig.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registerCompleteProfileThenLogin() throws Exception {
        PassportApi api = PassportApi.getInstance();
        assertFalse(api.isPhoneRegistered("15550101", "DE"));
        assertTrue(api.sendSmsCode("15550101", "DE"));
        String authCode = api.registerPhone("15550101", passport.lastSmsCode("DE", "15550101"), "DE");

        String nickCheck = PassportApi.httpGet(ApiEndpoints.NICKNAME_URL, Collections.singletonMap("nickname", "newbie"));
        assertEquals(0, new JSONObject(nickCheck).getInt("status"));
        assertTrue(api.completeRegistration("DE", "15550101", authCode, "secret1", 1, null, null));

        String token = api.login("DE", "15550101", "secret1");
        assertEquals(server.state.findAccount("DE", "15550101").userId, server.state.userForToken(token).userId);
        assertTrue(api.isPhoneRegistered("15550101", "DE"));
        assertEquals(api.getErrorMessage(PassportHandler.PHONE_REGISTERED),
                RuntimeEnvironment.getApplication().getString(R.string.bd_global_wap_pass_error_code_9));
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        server.state.createAccount("DE", "15550202", Md5Util.md5("oldpass1"), "resetter");
        PassportApi api = PassportApi.getInstance();
        assertTrue(api.isPhoneRegistered("15550202", "DE"));
        assertTrue(api.sendSmsCode("15550202", "DE"));
        String authCode = api.requestPasswordReset("DE", "15550202", passport.lastSmsCode("DE", "15550202"));
        assertTrue(api.completePasswordReset("DE", "15550202", authCode, "newpass2", "newpass2"));

        assertEquals("", api.login("DE", "15550202", "oldpass1"));
        assertEquals(PassportHandler.WRONG_PASSWORD, api.getErrorCode());
        String token = api.login("DE", "15550202", "newpass2");
        assertEquals(server.state.findAccount("DE", "15550202").userId, server.state.userForToken(token).userId);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        PassportApi api = PassportApi.getInstance();
        assertTrue(api.sendSmsCode("15550303", "DE"));
        String wrong = passport.lastSmsCode("DE", "15550303").equals("000000") ? "111111" : "000000";

        assertEquals("", api.registerPhone("15550303", wrong, "DE"));
        assertEquals(PassportHandler.WRONG_SMS_CODE, api.getErrorCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bd_global_wap_pass_error_code_6),
                api.getErrorMessage(api.getErrorCode()));
        assertNull(server.state.findAccount("DE", "15550303"));
    }
}
