// Stand-in for the chat SDK (IM Plus, vendor code not available): a voice message.
package com.baidu.imc.impl.im.message;

import app.model.VoiceMessage;
import app.model.WritableVoiceMessage;
import content.VoiceContent;

public class BDHiIMVoiceMessage extends BDHiIMMessage implements VoiceMessage, WritableVoiceMessage {

    private VoiceContent voice;

    public BDHiIMVoiceMessage() {
        super(BDHI_IMMESSAGE_TYPE.VOICE);
    }

    public void setVoice(VoiceContent voice) {
        this.voice = voice;
        getMessageContentList().add(voice);
    }

    public VoiceContent getVoice() {
        return voice;
    }
}
