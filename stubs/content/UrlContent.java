// Stand-in for the chat SDK (IM Plus, vendor code not available): a link part.
package content;

public class UrlContent implements MessageContent {

    private final String url;

    public UrlContent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
