// Stand-in for the chat SDK's protocol (IM Plus, vendor code not available): a pushed chat message; the tree's generated
// protocol classes name it but it is not in the tree. Written in their form, over com.google.protobuf.micro.
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Wraps one pushed chat message: field 1 carries its body as raw bytes, left undecoded here, and
 * field 2 an extra-info string. Both are optional with has-flags, so only set fields are written
 * and counted; mergeFrom reads tag 10 as bytes and 18 as a string until tag 0, and getCachedSize
 * gives the last counted size, which setters leave stale.
 */
public final class ObjNormalMessage {

    public static final class NormalMessage extends MessageMicro {
        public static final int MSG_FIELD_NUMBER = 1;
        private boolean hasMsg;
        private ByteStringMicro msg_ = ByteStringMicro.EMPTY;
        public boolean hasMsg() {
            return hasMsg;
        }
        public ByteStringMicro getMsg() {
            return msg_;
        }
        public NormalMessage setMsg(ByteStringMicro value) {
            hasMsg = true;
            msg_ = value;
            return this;
        }
        public NormalMessage clearMsg() {
            hasMsg = false;
            msg_ = ByteStringMicro.EMPTY;
            return this;
        }

        public static final int EXTINFO_FIELD_NUMBER = 2;
        private boolean hasExtInfo;
        private String extInfo_ = "";
        public boolean hasExtInfo() {
            return hasExtInfo;
        }
        public String getExtInfo() {
            return extInfo_;
        }
        public NormalMessage setExtInfo(String value) {
            hasExtInfo = true;
            extInfo_ = value;
            return this;
        }
        public NormalMessage clearExtInfo() {
            hasExtInfo = false;
            extInfo_ = "";
            return this;
        }

        private int cachedSize = -1;

        public final NormalMessage clear() {
            clearMsg();
            clearExtInfo();
            cachedSize = -1;
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            if (hasMsg()) {
                output.writeBytes(1, getMsg());
            }
            if (hasExtInfo()) {
                output.writeString(2, getExtInfo());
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
            if (hasMsg()) {
                size += CodedOutputStreamMicro.computeBytesSize(1, getMsg());
            }
            if (hasExtInfo()) {
                size += CodedOutputStreamMicro.computeStringSize(2, getExtInfo());
            }
            cachedSize = size;
            return size;
        }

        public NormalMessage mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        setMsg(input.readBytes());
                        break;
                    }
                    case 18: {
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

        public static NormalMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (NormalMessage) new NormalMessage().mergeFrom(data);
        }
    }

    private ObjNormalMessage() {
    }
}
