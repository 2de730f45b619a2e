/*
 * Requests an SMS code for the register screen's phone number and country code. On success it
 * records the send time; on failure it posts VerifyErrorTask to the UI thread to report the error.
 */
package com.evsavel.starpoker.ui.login;

import passport.PassportApi;

class RegisterVerifyTask implements Runnable {
    final PhoneNumberRegister register;

    RegisterVerifyTask(PhoneNumberRegister ctx) {
        register = ctx;
    }

    @Override
    public void run() {
        boolean result = PassportApi.getInstance().sendSmsCode(register.phoneNumber, register.countryCode);
        if (!result) {
            register.runOnUiThread(new VerifyErrorTask(this));
        } else {
            register.recordSendTime();
        }
        // Message 100 is sent on success and failure alike, so updateSendButton always runs.
        register.countdownHandler.sendEmptyMessage(100);
    }
}
