/*
 * Asks PassportApi whether the register screen's phone number and country code are already
 * registered, then passes the answer and the error code read right after the call to the UI thread
 * through RegisterCheckResultTask.
 */
package com.evsavel.starpoker.ui.login;

import passport.PassportApi;

class RegisterCheckTask implements Runnable {

    final PhoneNumberRegister register;
    RegisterCheckTask (PhoneNumberRegister ctx) {
        register = ctx;
    }

    @Override
    public void run() {
        boolean success = PassportApi.getInstance().isPhoneRegistered(
                register.getPhoneNumber(), register.countryInfo.getCode());
        int error = PassportApi.getInstance().getErrorCode();
        register.runOnUiThread(new RegisterCheckResultTask(this, success, error));
    }
}
