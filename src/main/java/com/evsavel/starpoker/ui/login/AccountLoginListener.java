/*
 * Routes taps on the login screen's views to AccountLoginActivity actions, logging a named event
 * through BaseActivity.imConnect for most of them. The same instance serves as click listener and
 * editor-action listener, so pressing Go in the password field starts the same login path as the
 * login button. The visitor view only advances a counter, and postStoredLogin runs when that
 * counter reaches ten.
 */
package com.evsavel.starpoker.ui.login;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

public class AccountLoginListener implements View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * Set once by the constructor; every handled tap calls one of its methods.
     */
    private AccountLoginActivity activity;

    public AccountLoginListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * onClick keeps this between 0 and 9 by resetting it when it reaches 10.
     */
    public int visitorTapCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_login:
                activity.hideKeyboard();
                break;
            case R.id.country_select_layout:
                activity.showCountryPicker();
                break;
            case R.id.login:
                BaseActivity.imConnect("login_phone_login_click");
                activity.doLogin();
                break;
            case R.id.textViewForgetPassword:
                activity.openPhoneRegisterAlt();
                BaseActivity.imConnect("login_forgot_password_click");
                break;
            case R.id.textViewRegisterNew:
                activity.openPhoneRegister();
                BaseActivity.imConnect("login_phone_register_click");
                break;
            case R.id.facebook:
                activity.loginWithFacebook();
                BaseActivity.imConnect("login_facebook_login_click");
                break;
            case R.id.twitter:
                activity.loginWithTwitter();
                BaseActivity.imConnect("login_weixin_login_click");
                break;
            case R.id.wechatlogin:
                activity.loginWithWechat();
                BaseActivity.imConnect("login_twitter_login_click");
                break;

            case R.id.visitor:
                visitorTapCount++;
                // Every tenth tap triggers the stored login
                if (visitorTapCount == 10) {
                    visitorTapCount = 0;
                    activity.postStoredLogin();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent e) {
        // Only Go from the password field logs in; other fields and other actions are left
        // unhandled.
        if (textView.getId() == R.id.editPassword && id == EditorInfo.IME_ACTION_GO) {
            BaseActivity.imConnect("login_phone_login_click");
            activity.doLogin();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the login starts.
        return false;
    }
}
