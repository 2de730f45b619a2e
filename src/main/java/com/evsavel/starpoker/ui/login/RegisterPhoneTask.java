package com.evsavel.starpoker.ui.login;

/**
 * Calls registerPhone off the UI thread and posts the result through register.handler.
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
        String result = register.registerPhone(phone);
        register.handler.post(new RegisterPhoneResultTask(this, result));
    }
}
