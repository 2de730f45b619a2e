/*
 * Voice playback callbacks that lower sound effects to 75% volume while a voice message plays and
 * restore full volume when it stops, fails or completes. When the controller's current message
 * completes, it is stopped and the next voice is played.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import app.model.VoiceMessage;
import app.events.VoiceListener;

class TableEventAdapter implements VoiceListener {
    final SngGameLogicController owner;
    private static final float DIM_ALPHA = 0.75F;
    private static final float FULL_ALPHA = 1.0F;

    TableEventAdapter(SngGameLogicController controller) {
        owner = controller;
    }

    public void onComplete(VoiceMessage voiceMessage) {
        // Messages are compared by identity; completion of any other message changes nothing.
        if (owner.currentMessage == voiceMessage) {
            owner.stopCurrentVoice();
            owner.playNextVoice();
            owner.soundEffects.setVolumeScale(FULL_ALPHA);
        }
    }

    public void onError(VoiceMessage voiceMessage) {
        owner.soundEffects.setVolumeScale(FULL_ALPHA);
    }

    public void onPrepared(VoiceMessage voiceMessage) {
        owner.currentMessage = voiceMessage;
        owner.showMessageBubble();
        owner.soundEffects.setVolumeScale(DIM_ALPHA);
    }

    public void onStop(VoiceMessage voiceMessage) {
        owner.soundEffects.setVolumeScale(FULL_ALPHA);
    }
}
