// Stand-in for the chat SDK (IM Plus, vendor code not available): an image part (or its thumbnail).
package content;

public class ImageContent extends TransferContent {

    private int width;
    private int height;
    private boolean thumbnail;

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }
}
