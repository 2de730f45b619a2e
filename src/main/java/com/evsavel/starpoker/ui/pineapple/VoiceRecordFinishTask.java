/*
 * Finishes a voice recording: a zero length from getRecordLimit with a recorded path shows a
 * too-short toast, a positive length sends the file under its own name, and a cancelled recording
 * sends nothing.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.widget.Toast;

import com.evsavel.starpoker.R;

import java.io.File;

class VoiceRecordFinishTask implements Runnable {
    final PineappleLogicController controller;
    final boolean cancelled;

    VoiceRecordFinishTask(PineappleLogicController controller, boolean cancelled) {
        this.controller = controller;
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        long recordTime = controller.chatSession.getRecordLimit();
        if (recordTime == 0L && !cancelled && controller.recordingPath != null &&
                !controller.recordingPath.isEmpty())
            Toast.makeText(controller.activity.getApplicationContext(), R.string
                    .im_voice_message_too_short, Toast.LENGTH_SHORT).show();

        if (recordTime > 0L && !cancelled)
            controller.chatSession.sendVoice(recordTime, controller.recordingPath,
                    new File(controller.recordingPath).getName(), null);

        // Cleared in every case, so a later recording starts with no stale path.
        controller.recordingPath = null;
    }
}
