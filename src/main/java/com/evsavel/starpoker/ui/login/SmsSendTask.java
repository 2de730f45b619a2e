package com.evsavel.starpoker.ui.login;

import passport.PassportApi;

/**
 * Runs completePasswordReset off the UI thread and posts the outcome back.
 */
class SmsSendTask implements Runnable {

    final PhoneNumberRegister register;
    final String code;
    SmsSendTask (PhoneNumberRegister ctx, String c) {
        register = ctx;
        code = c;
    }

    @Override
    public void run() {
        // captcha holds the auth code from phoneFindPwd; code is the new password, passed for both
        // password arguments.
        boolean success = PassportApi.getInstance().completePasswordReset(
                register.countryCode, register.phoneNumber,
                register.captcha, code, code);
        register.runOnUiThread(new SmsSendResultTask(this, success));
    }
}
