/*
 * On the UI thread, continues with an empty auth code when the password reset succeeded, or shows
 * PassportApi's message for its current error code when it failed.
 */
package com.evsavel.starpoker.ui.login;

import passport.PassportApi;

class SmsSendResultTask implements Runnable {

    final SmsSendTask parent;
    final boolean success;
    SmsSendResultTask (SmsSendTask p, boolean s) {
        parent = p;
        success = s;
    }

    @Override
    public void run() {
        if (success) {
            parent.register.proceedWithAuthCode("");
        } else {
            int code = PassportApi.getInstance().getErrorCode();
            parent.register.showError(PassportApi.getInstance().getErrorMessage(code));
        }
    }
}
