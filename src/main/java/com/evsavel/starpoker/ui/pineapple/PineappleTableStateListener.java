package com.evsavel.starpoker.ui.pineapple;

import app.events.VoiceListener;
import app.model.VoiceMessage;

/**
 * Voice listener for table audio playback. Lowers the sound player's
 * volume scale to 75% during playback and restores it to 100% afterward,
 * and refreshes the chat bubble.
 */
class PineappleTableStateListener implements VoiceListener {

    private static final float DUCK_VOLUME = 0.75F;
    private static final float FULL_VOLUME = 1.0F;
    final PineappleLogicController layer;

    PineappleTableStateListener(PineappleLogicController layer) {
        this.layer = layer;
    }

    @Override
    public void onPrepared(VoiceMessage msg) {
        // The message is recorded before refreshing so the bubble shows it.
        layer.playingVoiceMessage = msg;
        layer.showVoicePlaying();
        layer.soundPlayer.setVolumeScale(DUCK_VOLUME);
    }

    @Override
    public void onComplete(VoiceMessage msg) {
        // A late completion for an older message must not stop the current one.
        if (layer.playingVoiceMessage == msg) {
            layer.stopPlayVoiceMessage();
            layer.startPlayVoiceMessage();
            layer.soundPlayer.setVolumeScale(FULL_VOLUME);
        }
    }

    @Override
    public void onStop(VoiceMessage msg) {
        // Stop and error restore full volume for any message, current or not.
        layer.soundPlayer.setVolumeScale(FULL_VOLUME);
    }

    @Override
    public void onError(VoiceMessage msg) {
        layer.soundPlayer.setVolumeScale(FULL_VOLUME);
    }
}
