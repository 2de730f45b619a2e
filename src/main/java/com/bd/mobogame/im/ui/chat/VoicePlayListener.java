/*
 * Forwards voice playback events to MessageClickListener, which sets the playing row's isTop flag.
 * A prepared clip marks its message's row as playing, and completion or an error clears every
 * row's flag. A stop event leaves the flags unchanged.
 */
package com.bd.mobogame.im.ui.chat;

import android.util.Log;

import app.model.VoiceMessage;
import app.events.VoiceListener;

class VoicePlayListener implements VoiceListener {

    final MessageClickListener owner;

    VoicePlayListener(MessageClickListener messageClickListener) {
        this.owner = messageClickListener;
    }

    @Override
    public void onPrepared(VoiceMessage voiceMessage) {
        Log.d("XXX", "onVoicePlayPrepared");
        owner.updateVoicePlayingState(voiceMessage.getMessageID(), true);
    }

    @Override
    public void onComplete(VoiceMessage voiceMessage) {
        Log.d("XXX", "onVoicePlayCompletion");
        owner.updateVoicePlayingState(voiceMessage.getMessageID(), false);
    }

    @Override
    public void onStop(VoiceMessage voiceMessage) {

    }

    @Override
    public void onError(VoiceMessage voiceMessage) {
        owner.updateVoicePlayingState(voiceMessage.getMessageID(), false);
    }
}
