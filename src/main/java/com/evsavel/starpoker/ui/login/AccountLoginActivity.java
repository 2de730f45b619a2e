/*
 * Signs a user in by one of several routes and hands the resulting token to the login server. A
 * phone login goes through PassportLoginDispatcher, and its answer comes back as an EventBus
 * Message to onPassportResult. That path and the visitor login both use postLoginResult, which
 * remembers the type and token and starts a LoginTask. Main-thread events then decide what happens
 * next: LoginResultEvent opens MainActivity, while a held update offer plus a ReadPackageFail
 * status either opens the main screen or repeats the stored login. onActivityResult forwards
 * results to the Facebook and Twitter clients and completes a registration by filling in the
 * fields and logging in.
 */
package com.evsavel.starpoker.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

import app.events2.NetworkCodes;
import app.events2.PacketFormats;
import app.im.dispatch.PassportLoginDispatcher;
import app.loginnet.LoginTask;
import app.request.HttpTaskListener;
import app.util2.AppPrefs;
import app.util2.CountryCode;
import app.util2.LoginUtil;
import app.util2.ThreadUtil;
import passport.PassportApi;

/**
 * The login screen: phone and password through the passport, Facebook and Twitter through their
 * sign-in clients (login types 7 and 8), WeChat sign-in, and the hidden visitor login. Each login
 * ends in a login-server login; the main screen opens on LoginResultEvent.
 */
public class AccountLoginActivity extends BaseActivity {

    /** Request code of the register and reset-password screens. */
    static final int REQUEST_PHONE_REGISTER = 1;

    /** What of the passport login result posted by PassportLoginTask. */
    static final int MSG_PASSPORT_LOGIN = 300;

    CountryCode selectedCountry;
    CommonDialogs messageDialog = new CommonDialogs();
    String picturePath;
    String headPicName = "head.jpg";
    HttpTaskListener networkHandler;
    /**
     * Shown by doLogin and postLoginResult. Dismissed on a passport error, on a login result, or
     * on a forced update.
     */
    BackKeyProgressDialog loadingDialog;

    private EditText phoneInput;
    private EditText passwordInput;
    private CallbackManager facebookCallbacks;
    private TwitterAuthClient twitterClient;
    /** The last login's type and token, and the update its version check offered (login status 4), if any. */
    private int loginType;
    private String loginToken;
    private PacketFormats.ChipUpdateEvent updateOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        networkHandler = new HttpTaskListener(this);
        loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 0);

        // One AccountLoginListener receives the clicks of every id in this array and also the
        // password field's editor action.
        AccountLoginListener listener = new AccountLoginListener(this);
        int[] clickable = {R.id.root_login, R.id.country_select_layout, R.id.login, R.id.textViewForgetPassword,
                R.id.textViewRegisterNew, R.id.facebook, R.id.twitter, R.id.wechatlogin, R.id.visitor};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(listener);
        }
        phoneInput = (EditText) findViewById(R.id.editPhone);
        passwordInput = (EditText) findViewById(R.id.editPassword);
        passwordInput.setOnEditorActionListener(listener);

        String lastCountry = AppPrefs.getLastCountryCode(this);
        // The loop has no break, so if several countries share the stored code, the last one in
        // iteration order is kept. With no match, selectedCountry stays null and the default below
        // is used.
        for (CountryCode country : CountryCode.loadCountries(this).values()) {
            if (country.getCode().equals(lastCountry)) {
                selectedCountry = country;
            }
        }
        if (selectedCountry == null) {
            selectedCountry = CountryCode.getDefaultCountry(this);
        }
        showSelectedCountry();
        // Prefills the number that onPassportResult stored after the last successful phone login.
        phoneInput.setText(AppPrefs.getLastPhoneNumber(this));

        // onActivityResult forwards to facebookCallbacks without a null check, so it must be
        // created here in onCreate.
        facebookCallbacks = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbacks, new FacebookLoginCallback(this));
        twitterClient = new TwitterAuthClient();
        registerEventBus();
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    final void showCountryPicker() {
        CountrySelectDialog dialog = new CountrySelectDialog(this);
        dialog.selectCountry(getResources().getStringArray(R.array.country_name), selectedCountry.getName());
        dialog.setCallback(new CountryPickerListener(this, dialog));
        dialog.show();
    }

    final void showSelectedCountry() {
        ((TextView) findViewById(R.id.textViewCountryCode)).setText(
                selectedCountry.getName() + " " + selectedCountry.getAreaCode());
    }

    /** Phone and password login; an empty field shows its error and sends nothing. */
    final void doLogin() {
        hideKeyboard();
        // Only the phone is trimmed, so spaces typed in the password are sent as they are.
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            messageDialog.showNoTitleOneButtonDialog(this, R.string.register_phone_number_empty, R.string.yes);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            messageDialog.showNoTitleOneButtonDialog(this, R.string.register_password_length_too_short, R.string.yes);
            return;
        }
        loadingDialog.show();
        // The loading dialog stays up until the answer reaches onPassportResult as a Message whose
        // what is MSG_PASSPORT_LOGIN.
        PassportLoginDispatcher.dispatch(selectedCountry.getCode(), phone, password);
    }

    /** The passport's answer: a token logs in to the login server, an error shows its message. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPassportResult(Message msg) {
        // This subscriber receives every posted Message, so any other what value is ignored here.
        if (msg.what != MSG_PASSPORT_LOGIN) {
            return;
        }
        String token = (String) msg.obj;
        // Success needs arg1 equal to 0 and a non-empty token. Otherwise arg1 is passed to
        // PassportApi to pick the error text, even when arg1 is 0 and only the token is missing.
        if (msg.arg1 == 0 && !TextUtils.isEmpty(token)) {
            // Phone and country are saved only on success, so the next launch prefills a number
            // that worked.
            AppPrefs.setLastPhoneNumber(this, phoneInput.getText().toString().trim());
            AppPrefs.setLastCountryCode(this, selectedCountry.getCode());
            postLoginResult(LoginUtil.LOGIN_TYPE_RESUME, token);
        } else {
            loadingDialog.dismiss();
            messageDialog.showNoTitleOneButtonDialog(this, PassportApi.getInstance().getErrorMessage(msg.arg1),
                    R.string.yes);
        }
    }

    final void openPhoneRegister() {
        // Both register modes share REQUEST_PHONE_REGISTER, so onActivityResult handles their
        // results the same way.
        startActivityForResult(new Intent(this, PhoneNumberRegister.class).putExtra("workmode", 0),
                REQUEST_PHONE_REGISTER);
    }

    final void openPhoneRegisterAlt() {
        startActivityForResult(new Intent(this, PhoneNumberRegister.class).putExtra("workmode", 1),
                REQUEST_PHONE_REGISTER);
    }

    final void loginWithFacebook() {
        // The result reaches FacebookLoginCallback through facebookCallbacks in onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    final void loginWithTwitter() {
        twitterClient.authorize(this, new TwitterLoginCallback(this));
    }

    final void loginWithWechat() {
        // Without the WeChat app installed, a dialog is shown and no auth request is sent.
        if (!MyApplication.wxApi.isWXAppInstalled()) {
            messageDialog.showNoTitleOneButtonDialog(this, R.string.wechat_not_support, R.string.yes);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = AppHelper.WECHAT_SCOPE;
        req.state = "login";
        MyApplication.wxApi.sendReq(req);
    }

    /** The hidden visitor login (type 0) with the stored visitor id, none on first use. */
    final void postStoredLogin() {
        int visitorId = AppPrefs.getVisitorId(this);
        // A stored id of 0 means none is stored, so the token is empty. A stored 1234 is sent as
        // the token "1234".
        postLoginResult(0, visitorId == 0 ? "" : String.valueOf(visitorId));
    }

    /** Logs in to the login server with a sign-in token of the given login type. */
    final void postLoginResult(int type, String token) {
        // Avoids showing the dialog a second time when doLogin has already shown it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Kept so that onLoginEnded can repeat exactly this login after an optional update offer.
        loginType = type;
        loginToken = token;
        // Fully qualified because the imported com.facebook.login.LoginManager takes the simple
        // name.
        app.loginnet.LoginManager.getInstance().startLogin(new LoginTask(this, type, token, null, null));
    }

    /** Logged in: a pending registration profile is sent, then the main screen opens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResult(PacketFormats.LoginResultEvent event) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        AppPrefs.SyncUserInfo pending = AppPrefs.getPendingSyncUserInfo(this);
        if (pending != null) {
            // The pending profile is cleared before the task starts, so it is sent only once, even
            // if another login result arrives.
            AppPrefs.setPendingSyncUserInfo(this, null);
            ThreadUtil.executeCached(new LoginAvatarTask(this, pending));
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so pressing back from the main screen does not
        // return to it.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOffer(PacketFormats.ChipUpdateEvent offer) {
        // Only an offer with status 0 is held. An event with any other status clears an offer held
        // earlier.
        updateOffer = offer.status == 0 ? offer : null;
    }

    /**
     * The login that met an update offer has ended without a user: a forced update opens the main screen, whose
     * dialog only exits; an optional one lets the same login through now that it was told, and the main screen
     * then shows the offer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEnded(NetworkCodes.NetworkStatus status) {
        // Other network statuses, or a ReadPackageFail with no held offer, leave the screen as it
        // is.
        if (updateOffer == null || status.errorType != NetworkCodes.NetworkStatus.ErrorType.ReadPackageFail) {
            return;
        }
        // updateType 2 counts as forced. Every other value is treated as optional.
        boolean forced = updateOffer.updateType == 2;
        // Cleared before the retry, so the repeated login is handled normally unless a new offer
        // arrives.
        updateOffer = null;
        if (forced) {
            loadingDialog.dismiss();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            postLoginResult(loginType, loginToken);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code, so each SDK can pick out its own sign-in result.
        facebookCallbacks.onActivityResult(requestCode, resultCode, data);
        twitterClient.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 with data from a register screen fills in the form.
        if (requestCode == REQUEST_PHONE_REGISTER && resultCode == 1 && data != null) {
            CountryCode country = null;
            for (CountryCode c : CountryCode.loadCountries(this).values()) {
                if (c.getCode().equals(data.getStringExtra("country"))) {
                    country = c;
                }
            }
            // A country code with no match keeps the current selection.
            if (country != null) {
                selectedCountry = country;
                showSelectedCountry();
            }
            phoneInput.setText(data.getStringExtra("phone"));
            passwordInput.setText(data.getStringExtra("password"));
            // Logs in through doLogin, so the usual empty-field checks and the passport request
            // apply to the returned values.
            doLogin();
        }
    }
}
