/*
 * A message that carries voice content.
 */
package app.model;

import content.VoiceContent;

public interface VoiceMessage extends IMMessage {
    public VoiceContent getVoice();
}
