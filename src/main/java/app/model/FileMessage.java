/*
 * A message that carries a file.
 */
package app.model;

import content.FileContent;

public interface FileMessage extends IMMessage {
    public FileContent getFile();
}
