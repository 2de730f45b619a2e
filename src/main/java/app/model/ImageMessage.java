/*
 * A message that carries an image and its thumbnail.
 */
package app.model;

import content.ImageContent;

public interface ImageMessage extends IMMessage {
    public ImageContent getImage();
    public ImageContent getThumbnailImage();
}
