/*
 * Callbacks VoicePlayer sends for one voice message as playback is prepared, completes, is stopped
 * or fails.
 */
package app.events;

import app.model.VoiceMessage;

public interface VoiceListener {
    void onPrepared(VoiceMessage msg);
    void onComplete(VoiceMessage msg);
    void onStop(VoiceMessage msg);
    void onError(VoiceMessage msg);
}
