package com.evsavel.starpoker.ui.login;

/**
 * Calls registerPhone off the UI thread and posts the result through register.countdownHandler.
 */
class RegisterPhoneTask implements Runnable {

    final PhoneNumberRegister register;
    final String phone;
    RegisterPhoneTask (PhoneNumberRegister ctx, String p) {
        register = ctx;
        phone = p;
    }

    @Override
    public void run() {
        String result = register.buildVerifyRequest(phone);
        register.countdownHandler.post(new RegisterPhoneResultTask(this, result));
    }
}
