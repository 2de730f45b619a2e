/*
 * Connects voice playback events to the controller. A prepared message becomes the current voice
 * and shows the bubble. Completion of that same message stops playback and calls playNextVoice.
 * Error and stop events do nothing.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import app.events.VoiceListener;
import app.model.VoiceMessage;

class VoicePlayListener implements VoiceListener {
    final MttGameLogicController owner;

    VoicePlayListener(MttGameLogicController owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(VoiceMessage message) {
        owner.currentVoice = message;
        owner.showVoiceBubble();
    }

    @Override
    public void onComplete(VoiceMessage message) {
        // Compares references, so completion of a message that is no longer current, such as one
        // replaced by a newer prepare, does not stop the newer playback.
        if (owner.currentVoice == message) {
            owner.stopVoicePlayback();
            owner.playNextVoice();
        }
    }

    @Override
    public void onError(VoiceMessage message) {
    }

    @Override
    public void onStop(VoiceMessage message) {
    }
}
