/*
 * Holds a protobuf-micro message pairing an unsigned 32-bit part number (field 1) with a sign
 * string (field 2), with hand-written encoding and decoding. Setters and clear methods keep a
 * presence flag beside each value. Encoding and size calculation emit only flagged fields.
 * Decoding sets fields through the same setters as tags arrive, so a parsed message reports
 * presence exactly for the fields found in the input. getCachedSize relies on getSerializedSize
 * having filled cachedSize, and clear resets it.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ObjSplitPartSign {
    public static final class SplitPartSign extends MessageMicro {
        public static final int PARTNUMBER_FIELD_NUMBER = 1;
        public static final int SIGN_FIELD_NUMBER = 2;
        private boolean hasPartNumber;
        private int partNumber_ = 0;
        private boolean hasSign;
        private String sign_ = "";
        /**
         * Starts at -1 to mean not yet computed. Setters do not touch it, so after changing a
         * field only a fresh getSerializedSize call brings it up to date.
         */
        private int cachedSize = -1;
        
        public final boolean hasPartNumber() {
            return hasPartNumber;
        }
        public int getPartNumber() {
            return partNumber_;
        }
        public SplitPartSign setPartNumber(int value) {
            hasPartNumber = true;
            partNumber_ = value;
            return this;
        }
        public SplitPartSign clearPartNumber() {
            hasPartNumber = false;
            partNumber_ = 0;
            return this;
        }
        
        public final boolean hasSign() {
            return hasSign;
        }
        public String getSign() {
            return sign_;
        }
        public SplitPartSign setSign(String value) {
            hasSign = true;
            sign_ = value;
            return this;
        }
        public SplitPartSign clearSign() {
            hasSign = false;
            sign_ = "";
            return this;
        }
        
        /**
         * Returns the message to its freshly constructed state, clearing both values, both
         * presence flags and the cached size.
         */
        public final SplitPartSign clear() {
            clearPartNumber();
            clearSign();
            cachedSize = -1;
            return this;
        }
        
        /**
         * The sign is optional, so only the part number decides this. A message that is never
         * checked can still be written without it.
         */
        public final boolean isInitialized() {
            if (!hasPartNumber) {
                return false;
            }
            return true;
        }
        
        /**
         * The order here matches field numbers. Skipping unset fields means an explicitly cleared
         * sign and a never-set sign encode identically.
         */
        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            if (hasPartNumber()) {
                output.writeUInt32(1, getPartNumber());
            }
            if (hasSign()) {
                output.writeString(2, getSign());
            }
        }
        
        public int getCachedSize() {
            if (cachedSize < 0) {
                getSerializedSize();
            }
            return cachedSize;
        }
        
        /**
         * Example: part number 5 takes a tag byte and a one-byte varint, 2 bytes. A 32-character
         * sign takes a tag byte, a length byte and 32 bytes, 34. The result is 36, which is also
         * cached.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasPartNumber()) {
                size += CodedOutputStreamMicro.computeUInt32Size(1, getPartNumber());
            }
            if (hasSign()) {
                size += CodedOutputStreamMicro.computeStringSize(2, getSign());
            }
            cachedSize = size;
            return size;
        }
        public SplitPartSign mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                // 8 is field 1 with varint wire type and 18 is field 2 length-delimited, following
                // (field << 3) | type. A tag of 0 means the input is exhausted and parsing ends.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        setPartNumber(input.readUInt32());
                        break;
                    }
                    case 18: {
                        setSign(input.readString());
                        break;
                    }
                    default: {
                        // Any other tag is skipped by the base class. If it reports false, the
                        // loop stops and the partly filled message is returned rather than an
                        // error.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        
        /**
         * Parses a whole byte array via the inherited overload, which drives the stream-based
         * mergeFrom above. The cast is needed because that overload is declared on the base type.
         */
        public static SplitPartSign parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SplitPartSign) new SplitPartSign().mergeFrom(data);
        }

        /**
         * Each call starts from a new empty message, so no state carries over from earlier parses.
         */
        public static SplitPartSign parseFrom(CodedInputStreamMicro input) throws IOException {
            return new SplitPartSign().mergeFrom(input);
        }
    }
    
    /**
     * Not instantiable, because the class serves only as a container for SplitPartSign.
     */
    private ObjSplitPartSign() {
    }
}
