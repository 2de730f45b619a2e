/*
 * Holds a protobuf-micro message with an unsigned 32-bit part number as field 1 and an md5 string
 * as field 2, serialized and parsed by hand. Each setter raises a presence flag. writeTo and
 * getSerializedSize read those flags so that only fields that were set reach the wire. mergeFrom
 * reads tags until end of input and fills the fields through the same setters, so presence is
 * restored on parse. cachedSize is state shared by getSerializedSize, getCachedSize and clear.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ObjSplitPartInfo {
    public static final class SplitPartInfo extends MessageMicro {
        public static final int PARTNUMBER_FIELD_NUMBER = 1;
        public static final int MD5_FIELD_NUMBER = 2;
        private boolean hasPartNumber;
        private int partNumber_ = 0;
        private boolean hasMd5;
        private String md5_ = "";
        /**
         * -1 means no size has been computed yet. Only getSerializedSize and clear change it, so a
         * setter called after a size query leaves the old number here until getSerializedSize runs
         * again.
         */
        private int cachedSize = -1;
        
        public final boolean hasPartNumber() {
            return hasPartNumber;
        }
        public int getPartNumber() {
            return partNumber_;
        }
        public SplitPartInfo setPartNumber(int value) {
            hasPartNumber = true;
            partNumber_ = value;
            return this;
        }
        public SplitPartInfo clearPartNumber() {
            hasPartNumber = false;
            partNumber_ = 0;
            return this;
        }
        
        public final boolean hasMd5() {
            return hasMd5;
        }
        public String getMd5() {
            return md5_;
        }
        public SplitPartInfo setMd5(String value) {
            hasMd5 = true;
            md5_ = value;
            return this;
        }
        public SplitPartInfo clearMd5() {
            hasMd5 = false;
            md5_ = "";
            return this;
        }
        
        /**
         * Resets both fields and their presence flags, and drops the cached size back to -1 so the
         * next getCachedSize recomputes it.
         */
        public final SplitPartInfo clear() {
            clearPartNumber();
            clearMd5();
            cachedSize = -1;
            return this;
        }
        
        /**
         * Only the part number is required, so a message holding just an md5 reports false.
         * writeTo never checks this, so such a message still serializes.
         */
        public final boolean isInitialized() {
            if (!hasPartNumber) {
                return false;
            }
            return true;
        }
        
        /**
         * Fields go out in field-number order, and absent ones are omitted entirely. A part number
         * left at its default 0 without setPartNumber produces no bytes.
         */
        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            if (hasPartNumber()) {
                output.writeUInt32(1, getPartNumber());
            }
            if (hasMd5()) {
                output.writeString(2, getMd5());
            }
        }
        
        public int getCachedSize() {
            if (cachedSize < 0) {
                getSerializedSize();
            }
            return cachedSize;
        }
        
        /**
         * Example: part number 300 costs one tag byte plus a two-byte varint, 3 bytes in all. md5
         * "abc" costs a tag byte, a length byte and three content bytes, 5 bytes. The total of 8
         * is also stored in cachedSize.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasPartNumber()) {
                size += CodedOutputStreamMicro.computeUInt32Size(1, getPartNumber());
            }
            if (hasMd5()) {
                size += CodedOutputStreamMicro.computeStringSize(2, getMd5());
            }
            cachedSize = size;
            return size;
        }
        public SplitPartInfo mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                // A tag is (field number << 3) | wire type. 8 is field 1 as a varint, 18 is field
                // 2 length-delimited, and 0 marks end of input. A field that appears twice ends up
                // with the later value.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        setPartNumber(input.readUInt32());
                        break;
                    }
                    case 18: {
                        setMd5(input.readString());
                        break;
                    }
                    default: {
                        // Tags this message does not know are skipped. A false result stops
                        // parsing and returns whatever was read up to that point.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        
        /**
         * Uses the inherited byte-array overload, which feeds the bytes through
         * mergeFrom(CodedInputStreamMicro). The cast narrows the base-class return type.
         */
        public static SplitPartInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SplitPartInfo) new SplitPartInfo().mergeFrom(data);
        }

        public static SplitPartInfo parseFrom(CodedInputStreamMicro input) throws IOException {
            return new SplitPartInfo().mergeFrom(input);
        }
    }
    
    /**
     * The outer class only groups the nested message, and the private constructor keeps it from
     * being instantiated.
     */
    private ObjSplitPartInfo() {
    }
}
