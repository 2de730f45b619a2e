/*
 * Two protobuf-micro message types: a request carrying a repeated string under field 1, and a
 * response with no fields at all. Each computes its encoded length in getSerializedSize, which
 * caches it for getCachedSize. writeTo emits the fields, and mergeFrom reads tags until tag 0. The
 * response therefore always encodes to zero bytes, and parsing it only hands each nonzero tag to
 * parseUnknownField.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProUploadSuccess {

    private ProUploadSuccess() { }
    public static final class UploadSuccessRsp extends
            MessageMicro {

        /**
         * Holds -1 until getSerializedSize runs, after which it is 0, since there are no fields to
         * size.
         */
        private int cachedSize = -1;

        public final UploadSuccessRsp clear() {
            this.cachedSize = -1;
            return this;
        }

        public final boolean isInitialized() {

            return true;
        }

        /**
         * Nothing to write, so an encoded instance is an empty byte sequence.
         */
        public void writeTo(CodedOutputStreamMicro output) {

        }

        public int getCachedSize() {
            if (cachedSize < 0) {
                // getSerializedSize sets cachedSize
                getSerializedSize();
            }
            return cachedSize;
        }

        public int getSerializedSize() {
            int size = 0;

            cachedSize = size;
            return size;
        }

        public UploadSuccessRsp mergeFrom(CodedInputStreamMicro input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // Every nonzero tag is unknown to this type; reading continues while
                // parseUnknownField returns true and stops otherwise.
                default: {
                    if (parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                }
            }
        }

        public static UploadSuccessRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferMicroException {
            return (UploadSuccessRsp) new UploadSuccessRsp().mergeFrom(data);
        }

        public static UploadSuccessRsp parseFrom(CodedInputStreamMicro input)
                throws IOException {
            return new UploadSuccessRsp().mergeFrom(input);
        }
    }

    public static final class UploadSuccessReq extends
            MessageMicro {

        /**
         * Returns the backing list itself, which stays the shared immutable empty list until the
         * first addFid.
         */
        public List<String> getFidList() {
            return fid_;
        }

        public int getFidCount() {
            return fid_.size();
        }

        public String getFid(int index) {
            return fid_.get(index);
        }

        public UploadSuccessReq setFid(int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            fid_.set(index, value);

            return this;
        }

        public UploadSuccessReq addFid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Collections.emptyList() cannot be modified, so the first add replaces it with a
            // mutable ArrayList.
            if (fid_.isEmpty()) {
                fid_ = new ArrayList<String>();
            }
            fid_.add(value);
            return this;
        }

        public UploadSuccessReq clearFid() {
            fid_ = Collections.emptyList();
            return this;
        }

        private List<String> fid_ = Collections.emptyList();
        public static final int FID_FIELD_NUMBER = 1;
        private int cachedSize = -1;

        public final UploadSuccessReq clear() {
            clearFid();
            this.cachedSize = -1;
            return this;
        }

        /**
         * No required fields, so every instance, including one with no strings, counts as
         * initialized.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStreamMicro output) throws IOException {

            for (String element : getFidList()) {
                output.writeString(1, element);
            }

        }

        public int getCachedSize() {
            if (cachedSize < 0) {
                // getSerializedSize sets cachedSize
                getSerializedSize();
            }
            return cachedSize;
        }

        public int getSerializedSize() {
            int size = 0;

            // Each string adds its length varint plus encoded bytes, and one more byte for tag 10.
            // For example, "ab" and "xyz" give 3 + 4 = 7 data bytes plus 2 tag bytes, 9 in total.
            int dataSize = 0;
            for (String element : getFidList()) {
                dataSize += CodedOutputStreamMicro.computeStringSizeNoTag(element);
            }
            size += dataSize;
            size += 1 * getFidList().size();

            cachedSize = size;
            return size;
        }

        public UploadSuccessReq mergeFrom(CodedInputStreamMicro input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 10:

                    // Strings are appended in the order read, so merging into a populated message
                    // extends the existing list.
                    String uploadSuccessString = input.readString();
                    addFid(uploadSuccessString);
                    break;
                default: {
                    if (parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                }
            }
        }

        public static UploadSuccessReq parseFrom(byte[] data)
                throws InvalidProtocolBufferMicroException {
            // The byte-array mergeFrom is inherited and returns the base type, so the result is
            // cast back.
            return (UploadSuccessReq) new UploadSuccessReq().mergeFrom(data);
        }

        public static UploadSuccessReq parseFrom(CodedInputStreamMicro input)
                throws IOException {
            return new UploadSuccessReq().mergeFrom(input);
        }
    }
}
