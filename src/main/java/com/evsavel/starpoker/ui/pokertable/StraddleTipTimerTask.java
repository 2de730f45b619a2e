/*
 * Runs on the dialog's Timer thread and only posts message 10000 to the dialog's handler, so the
 * countdown itself runs on the handler's thread.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.os.Message;

import java.util.TimerTask;

class StraddleTipTimerTask extends TimerTask {
    final StraddleTipDialog dialog;

    StraddleTipTimerTask(StraddleTipDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        Message message = this.dialog.handler.obtainMessage(10000);
        this.dialog.handler.sendMessage(message);
    }
}
