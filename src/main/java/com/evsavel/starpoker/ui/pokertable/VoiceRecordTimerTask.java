/*
 * Runs on the dialog's Timer thread and posts message 10000 to the dialog's handler, which does
 * all view work on its own thread.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.os.Message;

import java.util.TimerTask;

class VoiceRecordTimerTask extends TimerTask {
    final VoiceRecordDialog dialog;

    VoiceRecordTimerTask(VoiceRecordDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        Message message = dialog.handler.obtainMessage(10000);
        dialog.handler.sendMessage(message);
    }
}
