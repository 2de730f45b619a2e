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
        // The same code is passed for both code arguments.
        boolean success = PassportApi.getInstance().completePasswordReset(
                register.phone, register.countryCode,
                register.password, code, code);
        register.runOnUiThread(new SmsSendResultTask(this, success));
    }
}
