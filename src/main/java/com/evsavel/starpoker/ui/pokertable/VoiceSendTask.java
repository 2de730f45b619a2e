package com.evsavel.starpoker.ui.pokertable;

import android.widget.Toast;

import com.evsavel.starpoker.R;

import java.io.File;

/**
 * Finishes a voice recording. A zero length with a recorded path shows the too-short toast, a
 * positive length sends the file, and the path is cleared either way.
 */
class VoiceSendTask implements Runnable {
    final boolean silent;
    final TableController table;

    VoiceSendTask(TableController table, boolean silent) {
        this.table = table;
        this.silent = silent;
    }

    @Override
    public void run() {
        long duration = this.table.voiceChat.getRecordLimit();
        if(duration == 0L && !this.silent && this.table.recordPath != null && !this.table.recordPath.isEmpty()) {
            Toast.makeText(this.table.activity.getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
        }

        // silent suppresses both the toast and the send. A negative length matches neither branch.
        if(duration > 0L && !this.silent) {
            this.table.voiceChat.sendVoice(duration, this.table.recordPath, new File(this.table.recordPath).getName(), null);
        }

        // Cleared on every run, including silent ones, so the recording path is not carried into
        // the next run.
        this.table.recordPath = null;
    }
}
