/*
 * Applies register updates from messages: what 100 refreshes the send button, what 101 shows the
 * text under the "error" key, and other codes are ignored.
 */
package com.evsavel.starpoker.ui.login;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler {

    final PhoneNumberRegister register;
    RegisterHandler (PhoneNumberRegister ctx) {
        register = ctx;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 100) {
            register.updateSendButton();
        } else if (msg.what == 101) {
            String s = msg.getData().getString("error");
            register.showError(s);
        }
    }
}
