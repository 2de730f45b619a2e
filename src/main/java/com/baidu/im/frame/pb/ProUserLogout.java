/*
 * Defines two Protocol Buffers micro messages for a logout exchange, a request and a response,
 * each carrying only a repeated bytes field numbered 1. Both classes work the same way: entries
 * are added one by one, written out as tag 10 followed by a length-prefixed payload, and read back
 * by a loop that appends each payload found. The serialized size is computed on demand and stored
 * in cachedSize, which getCachedSize reuses until clear resets it.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ProUserLogout {
    private ProUserLogout() {}
    public static final class LogoutReq extends MessageMicro {
        public static final int EXTRA_FIELD_NUMBER = 1;
        /**
         * Starts as the shared immutable empty list and is swapped for a mutable ArrayList on the
         * first add, so messages that never carry extras allocate nothing.
         */
        private List<ByteStringMicro> extra_ = Collections.emptyList();
        private int cachedSize = -1;

        public List<ByteStringMicro> getExtraList() {
            return this.extra_;
        }

        public int getExtraCount() {
            return this.extra_.size();
        }

        public ByteStringMicro getExtra(int index) {
            return this.extra_.get(index);
        }

        /**
         * Replaces an existing entry only; the index must already be present, so entries have to
         * be added before they can be set.
         */
        public LogoutReq setExtra(int index, ByteStringMicro value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.extra_.set(index, value);
            return this;
        }

        public LogoutReq addExtra(ByteStringMicro value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The empty list cannot be added to, so it is replaced before the first append; once
            // the list holds entries it is kept and appended to.
            if (this.extra_.isEmpty()) {
                this.extra_ = new ArrayList();
            }
            this.extra_.add(value);
            return this;
        }

        public LogoutReq clearExtra() {
            this.extra_ = Collections.emptyList();
            return this;
        }

        /**
         * Resetting cachedSize to -1 makes the next getCachedSize recompute the size instead of
         * returning the size of the cleared content.
         */
        public final LogoutReq clear() {
            clearExtra();
            this.cachedSize = -1;
            return this;
        }

        /**
         * Has no required fields, so any state, including an empty list, can be serialized.
         */
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            // Writes one field-1 record per entry in list order, so the order of addExtra calls is
            // the order on the wire.
            Iterator iterator = getExtraList().iterator();
            while (iterator.hasNext()) {
                output.writeBytes(1, (ByteStringMicro) iterator.next());
            }
        }

        @Override
        public int getCachedSize() {
            // A negative value means no size has been computed since construction or the last
            // clear.
            if (this.cachedSize < 0) {
                getSerializedSize();
            }
            return this.cachedSize;
        }

        @Override
        public int getSerializedSize() {
            int dataSize = 0;
            Iterator iterator = getExtraList().iterator();
            while (iterator.hasNext()) {
                dataSize += CodedOutputStreamMicro.computeBytesSizeNoTag((ByteStringMicro) iterator.next());
            }
            // Each entry costs one tag byte plus its length varint and payload. For example,
            // entries of 3 and 200 bytes give 1+3 and 2+200, so dataSize is 206 and the total is
            // 208.
            return this.cachedSize = (dataSize + 0) + (getExtraList().size() * 1);
        }

        @Override
        public LogoutReq mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                // Tag 10 is field 1 with the length-delimited wire type; a tag of 0 means the
                // input has ended.
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 10) {
                        // Other fields are skipped instead of rejected; parsing stops early when
                        // the skip reports false.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // Parsed payloads are appended after any existing entries, so merging into
                        // a populated message keeps its earlier extras.
                        addExtra(input.readBytes());
                    }
                } else {
                    return this;
                }
            }
        }

        public static LogoutReq parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Uses the inherited byte-array mergeFrom, which feeds the data through the
            // stream-based mergeFrom into a new empty message.
            return (LogoutReq) ((LogoutReq) new LogoutReq().mergeFrom(data));
        }

        public static LogoutReq parseFrom(CodedInputStreamMicro input) throws IOException {
            return new LogoutReq().mergeFrom(input);
        }
    }

    public static final class LogoutResp extends MessageMicro {
        public static final int EXTRA_FIELD_NUMBER = 1;
        /**
         * Same lazily replaced list as in the request; the response mirrors the request field for
         * field and decodes the same bytes.
         */
        private List<ByteStringMicro> extra_ = Collections.emptyList();
        private int cachedSize = -1;

        public List<ByteStringMicro> getExtraList() {
            return this.extra_;
        }

        public int getExtraCount() {
            return this.extra_.size();
        }

        public ByteStringMicro getExtra(int index) {
            return this.extra_.get(index);
        }

        public LogoutResp setExtra(int index, ByteStringMicro value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.extra_.set(index, value);
            return this;
        }

        public LogoutResp addExtra(ByteStringMicro value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (this.extra_.isEmpty()) {
                this.extra_ = new ArrayList();
            }
            this.extra_.add(value);
            return this;
        }

        public LogoutResp clearExtra() {
            this.extra_ = Collections.emptyList();
            return this;
        }

        public final LogoutResp clear() {
            clearExtra();
            this.cachedSize = -1;
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            Iterator iterator = getExtraList().iterator();
            while (iterator.hasNext()) {
                output.writeBytes(1, (ByteStringMicro) iterator.next());
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                getSerializedSize();
            }
            return this.cachedSize;
        }

        @Override
        public int getSerializedSize() {
            int dataSize = 0;
            Iterator iterator = getExtraList().iterator();
            while (iterator.hasNext()) {
                dataSize += CodedOutputStreamMicro.computeBytesSizeNoTag((ByteStringMicro) iterator.next());
            }
            // Same arithmetic as the request: one tag byte per entry plus each payload with its
            // length prefix.
            return this.cachedSize = (dataSize + 0) + (getExtraList().size() * 1);
        }

        @Override
        public LogoutResp mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 10) {
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // Each tag-10 record adds one entry, so a repeated field that appears
                        // three times in the input yields three entries.
                        addExtra(input.readBytes());
                    }
                } else {
                    return this;
                }
            }
        }

        public static LogoutResp parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (LogoutResp) ((LogoutResp) new LogoutResp().mergeFrom(data));
        }

        /**
         * Reads until the stream ends or an unknown-field skip stops it, and returns a new message
         * holding every entry found.
         */
        public static LogoutResp parseFrom(CodedInputStreamMicro input) throws IOException {
            return new LogoutResp().mergeFrom(input);
        }
    }
}
