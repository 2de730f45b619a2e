// Stand-in for the chat SDK (IM Plus, vendor code not available): a text part.
package content;

public class TextContent implements MessageContent {

    private String text;

    public TextContent(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
