/*
 * Voice playback callbacks. While a message plays, the controller's sound volume is scaled down to
 * 0.75; it goes back to 1.0 on stop, on error, or when the current message completes. When the
 * current message completes, the controller stops playback and then calls startPlayVoiceMessage.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import app.events.VoiceListener;
import app.model.VoiceMessage;

class TableViewListener implements VoiceListener {
    final HallGameController controller;
    private static final float FULL_SCALE = 1.0f;
    private static final float DIMMED_SCALE = 0.75f;

    TableViewListener(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void onPrepared(VoiceMessage message) {
        // The message is stored so that onComplete can tell whether it is still the current one.
        controller.currentVoiceMessage = message;
        controller.showVoiceMessage();
        controller.volumeBar.setVolumeScale(DIMMED_SCALE);
    }

    @Override
    public void onComplete(VoiceMessage message) {
        // This identity check ignores completions of messages that are no longer current, and
        // leaves the volume unchanged for them.
        if (controller.currentVoiceMessage == message) {
            controller.stopVoicePlayback();
            controller.startPlayVoiceMessage();
            controller.volumeBar.setVolumeScale(FULL_SCALE);
        }
    }

    @Override
    public void onStop(VoiceMessage message) {
        controller.volumeBar.setVolumeScale(FULL_SCALE);
    }

    @Override
    public void onError(VoiceMessage message) {
        controller.volumeBar.setVolumeScale(FULL_SCALE);
    }
}
