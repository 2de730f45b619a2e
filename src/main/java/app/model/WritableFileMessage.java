/*
 * A writable message that takes a file.
 */
package app.model;

import content.FileContent;

public interface WritableFileMessage extends WritableMessage {
    public void setFile(FileContent file);
}
