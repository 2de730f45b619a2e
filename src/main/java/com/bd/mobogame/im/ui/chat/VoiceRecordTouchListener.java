/*
 * Turns touch events into recording state on IMChatInputView. DOWN sets the recording flag and
 * starts a recording. MOVE swaps the cancel and normal views depending on whether the finger is
 * above the view. UP or CANCEL removes the volume updater, hides the record view and stops the
 * recording with a cancel flag.
 */
package com.bd.mobogame.im.ui.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hold-to-talk on the input bar's record text: pressing starts a recording, releasing sends it,
 * and releasing after sliding up above the button cancels it (the cancel view shows meanwhile).
 */
class VoiceRecordTouchListener implements View.OnTouchListener {

    final IMChatInputView inputView;

    VoiceRecordTouchListener(IMChatInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                inputView.recording = true;
                inputView.startRecordVoice();
                // Returning true consumes DOWN, so this view keeps receiving the MOVE and UP
                // events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (inputView.recording && inputView.cancelVoiceView != null) {
                    // y is relative to the view, so a negative value means the finger is above its
                    // top edge; for example, y = -10 shows the cancel view.
                    boolean cancel = event.getY() < 0;
                    inputView.cancelVoiceView.setVisibility(cancel ? View.VISIBLE : View.GONE);
                    inputView.voiceNormalView.setVisibility(cancel ? View.GONE : View.VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                // The flag check avoids stopping twice when VoiceLevelUpdater has already ended
                // the recording at the 60 s limit and cleared the flag.
                if (inputView.recording) {
                    inputView.recording = false;
                    // Removing the updater stops the 200 ms ticks before stopRecordVoice runs.
                    inputView.handler.removeCallbacks(inputView.volumeUpdater);
                    if (inputView.voiceRecordView != null) {
                        inputView.voiceRecordView.setVisibility(View.GONE);
                    }
                    // A system CANCEL always discards the recording; a release above the view (y <
                    // 0) discards it too, and any other release sends it.
                    boolean cancel = event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0;
                    inputView.stopRecordVoice(cancel, false);
                }
                return true;
            default:
                return false;
        }
    }
}
