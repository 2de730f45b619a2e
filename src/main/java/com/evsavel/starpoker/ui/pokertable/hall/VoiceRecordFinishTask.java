/*
 * Stops voice recording. Unless it is cancelled, it sends the clip when the duration is positive,
 * or shows a too-short toast when the duration is 0 and a record path exists. The record path is
 * cleared afterwards in every case.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.widget.Toast;

import com.evsavel.starpoker.R;

import java.io.File;

class VoiceRecordFinishTask implements Runnable {
    final HallGameController controller;
    final boolean cancelled;

    VoiceRecordFinishTask(HallGameController ctrl, boolean cancel) {
        this.controller = ctrl;
        this.cancelled = cancel;
    }

    @Override
    public void run() {
        long duration = controller.chatManager.stopRecord();
        // A cancelled recording gets no toast, even when it is too short.
        if (duration == 0 && !cancelled &&
                controller.voiceRecordPath != null && !controller.voiceRecordPath.isEmpty()) {
            Toast.makeText(controller.activity.getApplicationContext(),
                    R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
        }
        if (duration > 0 && !cancelled) {
            // The name sent is the last segment of the path; for example, /a/b/v1.amr gives
            // v1.amr.
            controller.chatManager.sendVoice(duration, controller.voiceRecordPath,
                    new File(controller.voiceRecordPath).getName(), null);
        }
        // Cleared on every path through run, so the next recording does not reuse a stale path.
        controller.voiceRecordPath = null;
    }
}
