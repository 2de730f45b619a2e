// Stand-in for the chat SDK (IM Plus, vendor code not available): an image message (image and thumbnail).
package com.baidu.imc.impl.im.message;

import app.model.ImageMessage;
import app.model.WritableImageMessage;
import content.ImageContent;

public class BDHiIMImageMessage extends BDHiIMMessage implements ImageMessage, WritableImageMessage {

    private ImageContent image;
    private ImageContent thumbnail;

    public BDHiIMImageMessage() {
        super(BDHI_IMMESSAGE_TYPE.IMAGE);
    }

    public void setImage(ImageContent image) {
        this.image = image;
        getMessageContentList().add(image);
    }

    public void setThumbnailImage(ImageContent thumbnail) {
        this.thumbnail = thumbnail;
        thumbnail.setThumbnail(true);
        getMessageContentList().add(thumbnail);
    }

    public ImageContent getImage() {
        return image;
    }

    public ImageContent getThumbnailImage() {
        return thumbnail;
    }
}
