/*
 * Wraps PassportApi's message for its current error code in a Message with what 101 and key
 * "error", the pair RegisterHandler turns into showError, and sends it to countdownHandler.
 */
package com.evsavel.starpoker.ui.login;

import android.os.Bundle;
import android.os.Message;

import passport.PassportApi;

class VerifyErrorTask implements Runnable {
    final RegisterVerifyTask parent;
    VerifyErrorTask (RegisterVerifyTask p) {
        parent = p;
    }

    @Override
    public void run() {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("error",PassportApi.getInstance().getErrorMessage(PassportApi.getInstance().getErrorCode()));
        msg.setData(b);
        msg.what = 101;
        parent.register.countdownHandler.sendMessage(msg);
    }
}
