/*
 * Lowers game sound volume while a voice message plays and restores it afterwards. onPrepared
 * records the message as table.currentVoice and scales volume to 0.75. Completion, stop and error
 * each set it back to 1.0.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import app.events.VoiceListener;
import app.model.VoiceMessage;

class VoicePlayListener implements VoiceListener {

    final OmahaGameLogic table;

    private static final float SCALE_DEFAULT = 1.0f;
    private static final float SCALE_SELECTED = 0.75f;

    VoicePlayListener(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void onPrepared(VoiceMessage voiceMessage) {
        table.currentVoice = voiceMessage;
        table.showVoiceNotice();
        table.soundPlayer.setVolumeScale(SCALE_SELECTED);
    }

    @Override
    public void onComplete(VoiceMessage message) {
        // Reference comparison: a completion for a message that is no longer current does not stop
        // playback, advance the queue or restore the volume.
        if (table.currentVoice == message) {
            table.stopPlayingVoice();
            // The next message starts only after the current one is stopped.
            table.playNextVoice();
            table.soundPlayer.setVolumeScale(SCALE_DEFAULT);
        }
    }

    @Override
    public void onStop(VoiceMessage message) {
        table.soundPlayer.setVolumeScale(SCALE_DEFAULT);
    }

    @Override
    public void onError(VoiceMessage message) {
        table.soundPlayer.setVolumeScale(SCALE_DEFAULT);
    }
}
