/*
 * Carries the phone-registration check's success flag and error code back to the UI thread and
 * hands both to register.onRegisterResult.
 */
package com.evsavel.starpoker.ui.login;

class RegisterCheckResultTask implements Runnable {

    final RegisterCheckTask parent;
    final boolean success;
    final int code;
    RegisterCheckResultTask (RegisterCheckTask p, boolean b, int c) {
        parent = p;
        success = b;
        code = c;
    }

    @Override
    public void run() {
        parent.register.onRegisterResult(success, code);
    }
}
