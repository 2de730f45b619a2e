/*
 * Delivers the string returned by buildVerifyRequest to register.onCaptchaFetched, posted through
 * countdownHandler by RegisterPhoneTask.
 */
package com.evsavel.starpoker.ui.login;

class RegisterPhoneResultTask implements Runnable {

    final RegisterPhoneTask parent;
    final String result;
    RegisterPhoneResultTask (RegisterPhoneTask p, String s) {
        parent = p;
        result = s;
    }

    @Override
    public void run() {
        parent.register.onCaptchaFetched(result);
    }
}
