package app.model;

import content.VoiceContent;

/**
 * Message carrying voice content as VoiceContent.
 */
public interface VoiceMessage extends Message2 {
    public VoiceContent getVoice();
}
