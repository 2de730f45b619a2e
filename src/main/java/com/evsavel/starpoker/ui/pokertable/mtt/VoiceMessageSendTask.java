/*
 * Finishes a voice recording. A positive duration, when not cancelled, sends the file at
 * owner.recordPath with its file name. A zero duration with a non-empty path, when not cancelled,
 * shows a too-short toast instead. recordPath is cleared in every case.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.widget.Toast;

import com.evsavel.starpoker.R;

import java.io.File;

class VoiceMessageSendTask implements Runnable {
    final MttGameLogicController owner;
    final boolean cancelled;

    VoiceMessageSendTask(MttGameLogicController owner, boolean cancelled) {
        this.owner = owner;
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        long duration = owner.voiceChat.getRecordLimit();
        // For example, duration 0 with a path set shows the toast and sends nothing; a negative
        // duration neither shows the toast nor sends.
        if (duration == 0 && !cancelled && owner.recordPath != null && !owner.recordPath.isEmpty()) {
            Toast.makeText(
                owner.activity.getApplicationContext(),
                R.string.im_voice_message_too_short,
                Toast.LENGTH_SHORT
            ).show();
        }

        if (duration > 0L && !cancelled) {
            owner.voiceChat.sendVoice(duration, owner.recordPath, new File(owner.recordPath).getName(), null);
        }

        // Cleared on every path, including cancel, so a later run sees no leftover path unless a
        // new recording sets one.
        owner.recordPath = null;
    }
}
