/*
 * Exercises the phone registration, password-reset and profile screens under Robolectric, against
 * a local server with passport and nick-check handlers added. PhoneNumberRegister runs with
 * workmode 0 to register and 1 to reset a password. The helpers pick a country in the dialog, ask
 * for an SMS code, read that code back from the handler and then submit the code with a password.
 * The outcome is checked through started activities, result codes, error text and the server's
 * accounts, and the logins themselves are made directly through PassportApi.
 */
package com.evsavel.starpoker.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.util2.ServerConfig;
import passport.Md5Util;
import passport.PassportApi;
import passport.PassportConfig;
import standin.PassportHandler;
import standin.StandInServer;
import standin.StandInState;

/**
 * The phone account screens against the stand-in's passport paths: register → complete the
 * profile → log in, reset the password → log in, and a wrong SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {

    private static StandInServer server;
    /**
     * Kept so that tests can read the SMS codes the handler issued.
     */
    private static PassportHandler passport;

    @BeforeClass
    public static void startServer() throws Exception {
        // A server on free ports with its usual handlers installed. The passport paths and the
        // nick check are then routed to the passport handler.
        StandInServer s = new StandInServer().freePorts().installAll();
        passport = new PassportHandler(s.state);
        server = startLocalServer(s.handle("/passport/", passport).handle("/api/user/check-nick", passport));
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    @Before
    public void setUp() {
        // The application read the properties in ServerConfig.init; apply them again in case an earlier test
        // class left other ports in the static fields.
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
    }

    @Test
    public void registerThenCompleteProfileThenLogin() {
        PhoneNumberRegister register = Robolectric.buildActivity(PhoneNumberRegister.class,
                new Intent().putExtra("workmode", 0)).setup().get();
        // Choosing Germany gives the country code "DE" that the assertions below use.
        pickCountry(register, "Germany");
        String phone = "15550101";
        String code = sendCode(register, phone);

        enter(register, code, "secret1");
        ShadowActivity shadow = shadowOf(register);
        // On success, registering starts the profile screen for a result.
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(PhoneNumberRegisterComplete.class.getName(), next.intent.getComponent().getClassName());

        PhoneNumberRegisterComplete complete = Robolectric.buildActivity(PhoneNumberRegisterComplete.class,
                next.intent).setup().get();
        ((EditText) complete.findViewById(R.id.editTextNickName)).setText("newbie");
        complete.findViewById(R.id.buttonDone).performClick();
        waitUntil(complete::isFinishing);
        // The profile screen finishes with result code 1.
        assertEquals(1, shadowOf(complete).getResultCode());

        // Robolectric does not deliver activity results on its own, so the result is handed back
        // by hand. The register screen then finishes with country, phone and password in its
        // result.
        shadow.receiveResult(next.intent, 1, null);
        assertTrue(register.isFinishing());
        Intent result = shadow.getResultIntent();
        assertEquals("DE", result.getStringExtra("country"));
        assertEquals(phone, result.getStringExtra("phone"));

        // Logging in with the returned password must give a token for the new account's user.
        String token = PassportApi.getInstance().login(result.getStringExtra("country"),
                result.getStringExtra("phone"), result.getStringExtra("password"));
        StandInState.Account account = server.state.findAccount("DE", phone);
        assertNotNull(account);
        assertEquals(account.userId, server.state.userForToken(token).userId);
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        String phone = "15550202";
        // The account is stored with Md5Util's hash of the old password.
        server.state.createAccount("DE", phone, Md5Util.md5("oldpass1"), "resetter");
        PhoneNumberRegister register = Robolectric.buildActivity(PhoneNumberRegister.class,
                new Intent().putExtra("workmode", 1)).setup().get();
        pickCountry(register, "Germany");
        String code = sendCode(register, phone);

        enter(register, code, "newpass2");
        waitUntil(register::isFinishing);
        assertEquals(1, shadowOf(register).getResultCode());

        PassportApi api = PassportApi.getInstance();
        // The old password now yields an empty token and the WRONG_PASSWORD error code.
        assertEquals("", api.login("DE", phone, "oldpass1"));
        assertEquals(PassportHandler.WRONG_PASSWORD, api.getErrorCode());
        String token = api.login("DE", phone, "newpass2");
        assertEquals(server.state.findAccount("DE", phone).userId, server.state.userForToken(token).userId);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        PhoneNumberRegister register = Robolectric.buildActivity(PhoneNumberRegister.class,
                new Intent().putExtra("workmode", 0)).setup().get();
        pickCountry(register, "Germany");
        String phone = "15550303";
        String code = sendCode(register, phone);
        // Any code other than the one really sent: 000000, unless that happens to be the one
        // issued.
        String wrong = code.equals("000000") ? "111111" : "000000";

        enter(register, wrong, "secret1");
        TextView error = register.findViewById(R.id.register_error_infor);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // The screen shows the error text prefixed with "*".
        assertEquals("*" + register.getString(R.string.bd_global_wap_pass_error_code_6), error.getText().toString());
        // A wrong code neither opens the profile screen nor creates an account.
        assertNull(shadowOf(register).peekNextStartedActivityForResult());
        assertNull(server.state.findAccount("DE", phone));
    }

    @Test
    public void registeredPhoneAndTakenNickAreShown() {
        server.state.createAccount("DE", "15550404", Md5Util.md5("secret1"), "taken");
        PhoneNumberRegister register = Robolectric.buildActivity(PhoneNumberRegister.class,
                new Intent().putExtra("workmode", 0)).setup().get();
        pickCountry(register, "Germany");
        ((EditText) register.findViewById(R.id.editTextPhoneNumber)).setText("15550404");
        // Asking for a code for a phone that is already registered shows that error, and no SMS is
        // issued.
        register.findViewById(R.id.textViewSendCode).performClick();
        TextView error = register.findViewById(R.id.register_error_infor);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("*" + register.getString(R.string.bd_global_wap_pass_error_code_9), error.getText().toString());
        assertNull(passport.lastSmsCode("DE", "15550404"));

        // The profile screen is built directly with the extras it reads, using a phone number that
        // has no account.
        Intent profile = new Intent(register, PhoneNumberRegisterComplete.class).putExtra("country", "DE")
                .putExtra("phoneNumber", "15550505").putExtra("password", "secret1").putExtra("authCode", "unused");
        PhoneNumberRegisterComplete complete = Robolectric.buildActivity(PhoneNumberRegisterComplete.class, profile)
                .setup().get();
        ((EditText) complete.findViewById(R.id.editTextNickName)).setText("taken");
        complete.findViewById(R.id.buttonDone).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals(complete.getString(R.string.register_nick_name_exits), content.getText().toString());
        assertFalse(complete.isFinishing());
        // A taken nick keeps the screen open and creates no account.
        assertNull(server.state.findAccount("DE", "15550505"));
    }

    @Test
    public void replyWithoutErrorCodeIsNoSuccess() {
        // A JSON reply without message.errorCode (such as a gateway's error body) is no success.
        server.handle("/gateway/", ex -> StandInServer.replyJson(ex, 200, StandInServer.status(0)));
        // Sends country "XX"'s passport requests to the gateway path, which answers only with
        // status 0.
        PassportConfig.setBaseUrl("XX", server.getBaseUrl() + "gateway/");
        PassportApi api = PassportApi.getInstance();
        assertFalse(api.sendSmsCode("15550606", "XX"));
        // A reply with no error code must leave a non-zero error code.
        assertNotEquals(0, api.getErrorCode());
    }

    /** Opens the country picker and taps the named country's row. */
    private static void pickCountry(PhoneNumberRegister register, String name) {
        register.findViewById(R.id.editTextCountry).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        String[] names = register.getResources().getStringArray(R.array.country_name);
        // The row index is the country's position in the country_name array.
        int row = java.util.Arrays.asList(names).indexOf(name);
        list.getAdapter().getView(row, null, list).performClick();
        // Tapping a row closes the dialog and fills in the country field.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(name, ((EditText) register.findViewById(R.id.editTextCountry)).getText().toString());
    }

    /** Types the phone, taps "send code" and returns the code the stand-in printed. */
    private static String sendCode(PhoneNumberRegister register, String phone) {
        ((EditText) register.findViewById(R.id.editTextPhoneNumber)).setText(phone);
        TextView send = register.findViewById(R.id.textViewSendCode);
        send.performClick();
        // The button is disabled once the code request has been made, so the test waits on that.
        waitUntil(() -> !send.isEnabled());
        // Looks up the code under the country the screen selected.
        String code = passport.lastSmsCode(register.countryInfo.getCode(), phone);
        assertNotNull(code);
        // The button's label has changed away from the send text.
        assertNotEquals(register.getString(R.string.send_verification_code), send.getText().toString());
        return code;
    }

    /**
     * Fills in the code and password and taps enter. Callers wait for the outcome themselves.
     */
    private static void enter(PhoneNumberRegister register, String code, String password) {
        ((EditText) register.findViewById(R.id.editTextCaptcha)).setText(code);
        ((EditText) register.findViewById(R.id.editTextPassword)).setText(password);
        register.findViewById(R.id.buttonEnter).performClick();
    }
}
