/*
 * A message whose content parts are looked up by a string key.
 */
package app.model;

import content.MessageContent;

import java.util.List;

public interface KeyedContentMessage extends IMMessage {
    public MessageContent getMessageContent(String key);
    public List<MessageContent> getMessageContentList(String key);
}
