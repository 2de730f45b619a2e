// Stand-in for the chat SDK (IM Plus, vendor code not available): a file message.
package com.baidu.imc.impl.im.message;

import app.model.FileMessage;
import app.model.WritableFileMessage;
import content.FileContent;

public class BDHiIMFileMessage extends BDHiIMMessage implements FileMessage, WritableFileMessage {

    private FileContent file;

    public BDHiIMFileMessage() {
        super(BDHI_IMMESSAGE_TYPE.FILE);
    }

    public void setFile(FileContent file) {
        this.file = file;
        getMessageContentList().add(file);
    }

    public FileContent getFile() {
        return file;
    }
}
