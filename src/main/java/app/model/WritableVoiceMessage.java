/*
 * A writable message that takes voice content.
 */
package app.model;

import content.VoiceContent;

public interface WritableVoiceMessage extends WritableMessage {
    public void setVoice(VoiceContent voiceContent);
}
