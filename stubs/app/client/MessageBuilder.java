// Stand-in for the chat SDK (IM Plus, vendor code not available): makes messages and their parts (both names the app uses).
package app.client;

import com.baidu.imc.impl.im.message.BDHiIMCustomMessage;
import com.baidu.imc.impl.im.message.BDHiIMFileMessage;
import com.baidu.imc.impl.im.message.BDHiIMImageMessage;
import com.baidu.imc.impl.im.message.BDHiIMTextMessage;
import com.baidu.imc.impl.im.message.BDHiIMVoiceMessage;

import app.model.WritableRichMessage;
import content.FileContent;
import content.ImageContent;
import content.TextContent;
import content.VoiceContent;

/**
 * Makes empty message and content objects; newMessage and newText have create-named twins that
 * return the same kind of object, and a new rich message is always a text message.
 */
public class MessageBuilder {

    public WritableRichMessage newMessage() {
        return new BDHiIMTextMessage();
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

    public BDHiIMImageMessage createImageMessage() {
        return new BDHiIMImageMessage();
    }

    public ImageContent createImageContent() {
        return new ImageContent();
    }

    public BDHiIMFileMessage createFileMessage() {
        return new BDHiIMFileMessage();
    }

    public FileContent createFileContent() {
        return new FileContent();
    }

    public BDHiIMCustomMessage createCustomMessage() {
        return new BDHiIMCustomMessage();
    }
}
