package com.bd.mobogame.im.ui.chat;

import android.view.ViewGroup;

import app.resources.AppResources;

/**
 * Runs every 200 ms while a voice message records: shows the volume (vioce_volume0 to 4) and
 * shrinks the progress bar over the 60 s limit; at the limit the recording stops and is sent.
 */
class VoiceLevelUpdater implements Runnable {

    private static final int INTERVAL_MS = 200;
    private static final int MAX_DURATION_MS = 60000;

    final IMChatInputView inputView;

    VoiceLevelUpdater(IMChatInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void run() {
        if (inputView.chatSender != null && inputView.volumeIcon != null) {
            // The recorder reports decibels (0 to about 90); five levels of 18 dB each.
            int level = inputView.chatSender.getRecordMaxCount() / 18;
            if (level < 0) {
                level = 0;
            }
            if (level > 4) {
                level = 4;
            }
            inputView.volumeIcon.setImageResource(AppResources.DrawableIds.vioce_volume0 + level);
        }
        inputView.recordProgress += INTERVAL_MS;
        if (inputView.recordProgress >= MAX_DURATION_MS) {
            inputView.recording = false;
            inputView.voiceRecordView.setVisibility(android.view.View.GONE);
            inputView.stopRecordVoice(false, false);
            return;
        }
        if (inputView.voiceProgress != null) {
            int full = (int) inputView.getResources().getDimension(AppResources.DimenIds.im_voice_record_progress_width);
            ViewGroup.LayoutParams params = inputView.voiceProgress.getLayoutParams();
            params.width = full * (MAX_DURATION_MS - inputView.recordProgress) / MAX_DURATION_MS;
            inputView.voiceProgress.setLayoutParams(params);
        }
        inputView.handler.postDelayed(this, INTERVAL_MS);
    }
}
