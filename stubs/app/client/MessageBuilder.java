// Stand-in for the chat SDK (IM Plus, vendor code not available): makes messages and their parts (both names the app uses).
package app.client;

import com.baidu.imc.impl.im.message.BDHiIMVoiceMessage;

import app.model.WritableRichMessage;
import content.TextContent;
import content.VoiceContent;

public class MessageBuilder {

    public WritableRichMessage newMessage() {
        return new LocalMessage();
    }

    public WritableRichMessage createRichMessage() {
        return newMessage();
    }

    public TextContent newText(String text) {
        return new TextContent(text);
    }

    public TextContent createTextContent(String text) {
        return newText(text);
    }

    public BDHiIMVoiceMessage createVoiceMessage() {
        return new BDHiIMVoiceMessage();
    }

    public VoiceContent createVoiceContent() {
        return new VoiceContent();
    }
}
