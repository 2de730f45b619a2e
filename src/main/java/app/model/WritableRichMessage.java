/*
 * A writable message built from added text and URL parts.
 */
package app.model;

import content.TextContent;
import content.UrlContent;

public interface WritableRichMessage extends WritableMessage {
    public void addURL(UrlContent url);
    public void addText(TextContent text);
}
