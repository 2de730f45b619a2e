/*
 * A message whose body is a list of content parts.
 */
package app.model;

import content.MessageContent;

import java.util.List;

public interface ContentMessage extends IMMessage {
    public List<MessageContent> getMessageContentList();
}
