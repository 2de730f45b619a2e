/*
 * A writable message that collects content parts under string keys.
 */
package app.model;

import content.MessageContent;

public interface WritableContentMessage extends WritableMessage {
    public void addMessageContent(String key, MessageContent content);
}
