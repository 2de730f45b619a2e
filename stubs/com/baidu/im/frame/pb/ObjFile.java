// Stand-in for the chat SDK's protocol (IM Plus, vendor code not available): a file part of a message; the tree's generated
// protocol classes name it but it is not in the tree. Written in their form, over com.google.protobuf.micro.
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Holds one file part of a message as six optional protobuf-micro fields, each with a has-flag
 * that its setter raises and its clear method drops, so writeTo and getSerializedSize skip unset
 * fields even when they hold defaults. mergeFrom reads each tag as field number times eight plus
 * wire type: the size, field 3 as a varint, is 3*8+0=24, and the string fields 1, 2, 4, 5, 6 are
 * 10, 18, 34, 42, 50. Unknown tags go to parseUnknownField, and a false from it or tag 0 ends the
 * read. getCachedSize returns the last computed size, which setters do not refresh.
 */
public final class ObjFile {

    public static final class File extends MessageMicro {
        public static final int FILEID_FIELD_NUMBER = 1;
        private boolean hasFileId;
        private String fileId_ = "";
        public boolean hasFileId() {
            return hasFileId;
        }
        public String getFileId() {
            return fileId_;
        }
        public File setFileId(String value) {
            hasFileId = true;
            fileId_ = value;
            return this;
        }
        public File clearFileId() {
            hasFileId = false;
            fileId_ = "";
            return this;
        }

        public static final int MD5_FIELD_NUMBER = 2;
        private boolean hasMd5;
        private String md5_ = "";
        public boolean hasMd5() {
            return hasMd5;
        }
        public String getMd5() {
            return md5_;
        }
        public File setMd5(String value) {
            hasMd5 = true;
            md5_ = value;
            return this;
        }
        public File clearMd5() {
            hasMd5 = false;
            md5_ = "";
            return this;
        }

        public static final int SIZE_FIELD_NUMBER = 3;
        private boolean hasSize;
        private int size_ = 0;
        public boolean hasSize() {
            return hasSize;
        }
        public int getSize() {
            return size_;
        }
        public File setSize(int value) {
            hasSize = true;
            size_ = value;
            return this;
        }
        public File clearSize() {
            hasSize = false;
            size_ = 0;
            return this;
        }

        public static final int NAME_FIELD_NUMBER = 4;
        private boolean hasName;
        private String name_ = "";
        public boolean hasName() {
            return hasName;
        }
        public String getName() {
            return name_;
        }
        public File setName(String value) {
            hasName = true;
            name_ = value;
            return this;
        }
        public File clearName() {
            hasName = false;
            name_ = "";
            return this;
        }

        public static final int URL_FIELD_NUMBER = 5;
        private boolean hasUrl;
        private String url_ = "";
        public boolean hasUrl() {
            return hasUrl;
        }
        public String getUrl() {
            return url_;
        }
        public File setUrl(String value) {
            hasUrl = true;
            url_ = value;
            return this;
        }
        public File clearUrl() {
            hasUrl = false;
            url_ = "";
            return this;
        }

        public static final int EXTINFO_FIELD_NUMBER = 6;
        private boolean hasExtInfo;
        private String extInfo_ = "";
        public boolean hasExtInfo() {
            return hasExtInfo;
        }
        public String getExtInfo() {
            return extInfo_;
        }
        public File setExtInfo(String value) {
            hasExtInfo = true;
            extInfo_ = value;
            return this;
        }
        public File clearExtInfo() {
            hasExtInfo = false;
            extInfo_ = "";
            return this;
        }

        private int cachedSize = -1;

        public final File clear() {
            clearFileId();
            clearMd5();
            clearSize();
            clearName();
            clearUrl();
            clearExtInfo();
            cachedSize = -1;
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            if (hasFileId()) {
                output.writeString(1, getFileId());
            }
            if (hasMd5()) {
                output.writeString(2, getMd5());
            }
            if (hasSize()) {
                output.writeUInt32(3, getSize());
            }
            if (hasName()) {
                output.writeString(4, getName());
            }
            if (hasUrl()) {
                output.writeString(5, getUrl());
            }
            if (hasExtInfo()) {
                output.writeString(6, getExtInfo());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0) {
                getSerializedSize();
            }
            return cachedSize;
        }

        public int getSerializedSize() {
            int size = 0;
            if (hasFileId()) {
                size += CodedOutputStreamMicro.computeStringSize(1, getFileId());
            }
            if (hasMd5()) {
                size += CodedOutputStreamMicro.computeStringSize(2, getMd5());
            }
            if (hasSize()) {
                size += CodedOutputStreamMicro.computeUInt32Size(3, getSize());
            }
            if (hasName()) {
                size += CodedOutputStreamMicro.computeStringSize(4, getName());
            }
            if (hasUrl()) {
                size += CodedOutputStreamMicro.computeStringSize(5, getUrl());
            }
            if (hasExtInfo()) {
                size += CodedOutputStreamMicro.computeStringSize(6, getExtInfo());
            }
            cachedSize = size;
            return size;
        }

        public File mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        setFileId(input.readString());
                        break;
                    }
                    case 18: {
                        setMd5(input.readString());
                        break;
                    }
                    case 24: {
                        setSize(input.readUInt32());
                        break;
                    }
                    case 34: {
                        setName(input.readString());
                        break;
                    }
                    case 42: {
                        setUrl(input.readString());
                        break;
                    }
                    case 50: {
                        setExtInfo(input.readString());
                        break;
                    }
                    default: {
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static File parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (File) new File().mergeFrom(data);
        }
    }

    private ObjFile() {
    }
}
