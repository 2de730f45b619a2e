/*
 * Finishes a voice recording. A recording of zero length that was not cancelled shows a too-short
 * toast, one with length is sent through the chat manager, and the record file path is cleared in
 * every case.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.widget.Toast;

import com.evsavel.starpoker.R;

import java.io.File;

class VoiceRecordFinishTask implements Runnable {
    final OmahaGameLogic logic;
    final boolean cancelled;

    VoiceRecordFinishTask(OmahaGameLogic gameLogic, boolean toCancel) {
        logic = gameLogic;
        cancelled = toCancel;
    }

    @Override
    public void run() {
        long elapsed = logic.chatManager.getRecordLimit();
        if (elapsed == 0 && !cancelled && logic.recordFile != null &&
                !logic.recordFile.isEmpty()) {
            Toast.makeText(logic.activity.getApplicationContext(),
                    R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
        }
        if (elapsed > 0 && !cancelled) {
            logic.chatManager.sendVoice(elapsed,
                    logic.recordFile, new File(logic.recordFile).getName(), null);
        }
        // Because the path is cleared after both checks, a cancelled recording is dropped without
        // being sent.
        logic.recordFile = null;
    }
}
