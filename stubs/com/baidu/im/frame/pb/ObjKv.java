// Stand-in for the chat SDK's protocol (IM Plus, vendor code not available): the key/value pair of a notification's arguments; the tree's generated
// protocol classes name it but it is not in the tree. Written in their form, over com.google.protobuf.micro.
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Holds one key/value pair as two optional protobuf-micro string fields; setters raise a has-flag
 * and only flagged fields are written or counted, so an unset key and one set to an empty string
 * encode differently. mergeFrom maps tag 10 (field 1, length-delimited) to the key and 18 to the
 * value, and stops at tag 0.
 */
public final class ObjKv {

    public static final class KV extends MessageMicro {
        public static final int KEY_FIELD_NUMBER = 1;
        private boolean hasKey;
        private String key_ = "";
        public boolean hasKey() {
            return hasKey;
        }
        public String getKey() {
            return key_;
        }
        public KV setKey(String value) {
            hasKey = true;
            key_ = value;
            return this;
        }
        public KV clearKey() {
            hasKey = false;
            key_ = "";
            return this;
        }

        public static final int VALUE_FIELD_NUMBER = 2;
        private boolean hasValue;
        private String value_ = "";
        public boolean hasValue() {
            return hasValue;
        }
        public String getValue() {
            return value_;
        }
        public KV setValue(String value) {
            hasValue = true;
            value_ = value;
            return this;
        }
        public KV clearValue() {
            hasValue = false;
            value_ = "";
            return this;
        }

        private int cachedSize = -1;

        public final KV clear() {
            clearKey();
            clearValue();
            cachedSize = -1;
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            if (hasKey()) {
                output.writeString(1, getKey());
            }
            if (hasValue()) {
                output.writeString(2, getValue());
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
            if (hasKey()) {
                size += CodedOutputStreamMicro.computeStringSize(1, getKey());
            }
            if (hasValue()) {
                size += CodedOutputStreamMicro.computeStringSize(2, getValue());
            }
            cachedSize = size;
            return size;
        }

        public KV mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        setKey(input.readString());
                        break;
                    }
                    case 18: {
                        setValue(input.readString());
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

        public static KV parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (KV) new KV().mergeFrom(data);
        }
    }

    private ObjKv() {
    }
}
