/*
 * A writable message that takes an image and its thumbnail.
 */
package app.model;

import content.ImageContent;

public interface WritableImageMessage extends WritableMessage {
    public void setThumbnailImage(ImageContent imageContent);
    public void setImage(ImageContent imageContent);
}
