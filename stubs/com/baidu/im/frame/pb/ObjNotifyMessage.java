// Stand-in for the chat SDK's protocol (IM Plus, vendor code not available): a pushed system notification; the tree's generated
// protocol classes name it but it is not in the tree. Written in their form, over com.google.protobuf.micro.
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ObjNotifyMessage {

    public static final class NotifyMessage extends MessageMicro {
        public static final int TITLE_FIELD_NUMBER = 1;
        private boolean hasTitle;
        private String title_ = "";
        public boolean hasTitle() {
            return hasTitle;
        }
        public String getTitle() {
            return title_;
        }
        public NotifyMessage setTitle(String value) {
            hasTitle = true;
            title_ = value;
            return this;
        }
        public NotifyMessage clearTitle() {
            hasTitle = false;
            title_ = "";
            return this;
        }

        public static final int CONTENT_FIELD_NUMBER = 2;
        private boolean hasContent;
        private String content_ = "";
        public boolean hasContent() {
            return hasContent;
        }
        public String getContent() {
            return content_;
        }
        public NotifyMessage setContent(String value) {
            hasContent = true;
            content_ = value;
            return this;
        }
        public NotifyMessage clearContent() {
            hasContent = false;
            content_ = "";
            return this;
        }

        public static final int EXTINFO_FIELD_NUMBER = 3;
        private boolean hasExtInfo;
        private String extInfo_ = "";
        public boolean hasExtInfo() {
            return hasExtInfo;
        }
        public String getExtInfo() {
            return extInfo_;
        }
        public NotifyMessage setExtInfo(String value) {
            hasExtInfo = true;
            extInfo_ = value;
            return this;
        }
        public NotifyMessage clearExtInfo() {
            hasExtInfo = false;
            extInfo_ = "";
            return this;
        }

        private int cachedSize = -1;

        public final NotifyMessage clear() {
            clearTitle();
            clearContent();
            clearExtInfo();
            cachedSize = -1;
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            if (hasTitle()) {
                output.writeString(1, getTitle());
            }
            if (hasContent()) {
                output.writeString(2, getContent());
            }
            if (hasExtInfo()) {
                output.writeString(3, getExtInfo());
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
            if (hasTitle()) {
                size += CodedOutputStreamMicro.computeStringSize(1, getTitle());
            }
            if (hasContent()) {
                size += CodedOutputStreamMicro.computeStringSize(2, getContent());
            }
            if (hasExtInfo()) {
                size += CodedOutputStreamMicro.computeStringSize(3, getExtInfo());
            }
            cachedSize = size;
            return size;
        }

        public NotifyMessage mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        setTitle(input.readString());
                        break;
                    }
                    case 18: {
                        setContent(input.readString());
                        break;
                    }
                    case 26: {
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

        public static NotifyMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (NotifyMessage) new NotifyMessage().mergeFrom(data);
        }
    }

    private ObjNotifyMessage() {
    }
}
