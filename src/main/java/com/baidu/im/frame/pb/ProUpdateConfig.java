/*
 * Two protobuf-micro message types for exchanging lists of ConfigGroup messages, each encoded as a
 * repeated field 1. UpdateConfigReq carries only that list. UpdateConfigRsp adds a uint64 under
 * field 2, which isInitialized requires. Each type writes its fields in field-number order in
 * writeTo. getSerializedSize computes the encoded length and stores it for getCachedSize, and
 * mergeFrom reads tags from a CodedInputStreamMicro until it sees tag 0 or an unknown field it
 * cannot skip.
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

public final class ProUpdateConfig {

    private ProUpdateConfig() { }
    public static final class UpdateConfigRsp extends
            MessageMicro {

        /**
         * Returns the backing list itself, not a copy; until the first add it is the shared
         * immutable empty list, so callers cannot add elements through it.
         */
        public List<ObjConfigGroup.ConfigGroup> getNewConfigList() {
            return newConfig_;
        }

        public int getNewConfigCount() {
            return newConfig_.size();
        }

        public ObjConfigGroup.ConfigGroup getNewConfig(int index) {
            return newConfig_.get(index);
        }

        /**
         * Replaces an existing element, so index must be below getNewConfigCount; a null value is
         * rejected before the list is touched.
         */
        public UpdateConfigRsp setNewConfig(int index, ObjConfigGroup.ConfigGroup value) {
            if (value == null) {
                throw new NullPointerException();
            }
            newConfig_.set(index, value);

            return this;
        }

        public UpdateConfigRsp addNewConfig(ObjConfigGroup.ConfigGroup value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The field starts as Collections.emptyList(), which cannot be modified, so the first
            // add swaps in a mutable ArrayList; an already-empty ArrayList is replaced too, with
            // the same result.
            if (newConfig_.isEmpty()) {
                newConfig_ = new ArrayList<ObjConfigGroup.ConfigGroup>();
            }
            newConfig_.add(value);
            return this;
        }

        public UpdateConfigRsp clearNewConfig() {
            // Resets to the shared empty list instead of clearing in place, so a list obtained
            // earlier from getNewConfigList keeps its elements.
            newConfig_ = Collections.emptyList();
            return this;
        }

        private List<ObjConfigGroup.ConfigGroup> newConfig_ = Collections
                .emptyList();
        public static final int NEWCONFIG_FIELD_NUMBER = 1;

        public boolean hasTimestamp() {
            return this.hasTimestamp;
        }

        public long getTimestamp() {
            return timestamp_;
        }

        public UpdateConfigRsp setTimestamp(long value) {
            hasTimestamp = true;
            timestamp_ = value;
            return this;
        }

        public UpdateConfigRsp clearTimestamp() {
            hasTimestamp = false;
            timestamp_ = 0L;

            return this;
        }

        /**
         * Presence is tracked apart from the value, so an explicitly set timestamp of 0 is still
         * written and still satisfies isInitialized.
         */
        private boolean hasTimestamp;

        private long timestamp_ = 0L;
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        /**
         * -1 means no size has been computed since construction or the last clear; every
         * getSerializedSize call overwrites it.
         */
        private int cachedSize = -1;

        public final UpdateConfigRsp clear() {
            clearNewConfig();
            clearTimestamp();
            this.cachedSize = -1;
            return this;
        }

        public final boolean isInitialized() {
            // The timestamp is required, so a message without it fails even with an empty list;
            // when it is set, every nested group must also report itself initialized.
            if (!this.hasTimestamp) {
                return false;
            }
            for (ObjConfigGroup.ConfigGroup element : getNewConfigList()) {
                if (!element.isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        public void writeTo(CodedOutputStreamMicro output) throws IOException {

            // Groups go out in list order as length-delimited field 1, then the timestamp as a
            // varint in field 2, but only when it has been set.
            for (ObjConfigGroup.ConfigGroup element : getNewConfigList()) {
                output.writeMessage(1, element);
            }

            if (hasTimestamp()) {
                output.writeUInt64(2, getTimestamp());
            }

        }

        public int getCachedSize() {
            if (cachedSize < 0) {
                // getSerializedSize sets cachedSize
                getSerializedSize();
            }
            return cachedSize;
        }

        /**
         * Sums each group's tagged, length-prefixed size and the tag-plus-varint size of the
         * timestamp. For example, a timestamp of 300 with no groups costs one tag byte plus two
         * varint bytes, giving 3.
         */
        public int getSerializedSize() {
            int size = 0;

            for (ObjConfigGroup.ConfigGroup element : getNewConfigList()) {
                size += CodedOutputStreamMicro.computeMessageSize(1, element);
            }
            if (hasTimestamp()) {
                size += CodedOutputStreamMicro.computeUInt64Size(2, getTimestamp());
            }

            cachedSize = size;
            return size;
        }

        public UpdateConfigRsp mergeFrom(CodedInputStreamMicro input)
                throws IOException {
            while (true) {
                // A tag packs (field << 3) | wireType: 10 is field 1 length-delimited, 16 is field
                // 2 varint, and 0 marks end of input.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 10:

                    ObjConfigGroup.ConfigGroup localConfig = new ObjConfigGroup.ConfigGroup();
                    input.readMessage(localConfig);
                    // Groups are appended to what the list already holds, so merging twice
                    // concatenates the lists, while a later timestamp overwrites an earlier one.
                    addNewConfig(localConfig);
                    break;
                case 16: {
                    setTimestamp(input.readUInt64());
                    break;
                }
                default: {
                    // Unrecognized tags go to the inherited parseUnknownField; when it returns
                    // false, reading stops and the message as parsed so far is returned.
                    if (parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                }
            }
        }

        public static UpdateConfigRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferMicroException {
            // The byte-array mergeFrom comes from MessageMicro and returns the base type, hence
            // the cast back.
            return (UpdateConfigRsp) new UpdateConfigRsp().mergeFrom(data);
        }

        public static UpdateConfigRsp parseFrom(CodedInputStreamMicro input)
                throws IOException {
            return new UpdateConfigRsp().mergeFrom(input);
        }
    }

    /**
     * Holds only the repeated ConfigGroup field, so with no required field of its own it is
     * initialized exactly when every element is.
     */
    public static final class UpdateConfigReq extends
            MessageMicro {

        public List<ObjConfigGroup.ConfigGroup> getLocalConfigList() {
            return localConfig_;
        }

        public int getLocalConfigCount() {
            return localConfig_.size();
        }

        public ObjConfigGroup.ConfigGroup getLocalConfig(int index) {
            return localConfig_.get(index);
        }

        public UpdateConfigReq setLocalConfig(int index, ObjConfigGroup.ConfigGroup value) {
            if (value == null) {
                throw new NullPointerException();
            }
            localConfig_.set(index, value);

            return this;
        }

        public UpdateConfigReq addLocalConfig(ObjConfigGroup.ConfigGroup value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Same switch from the immutable empty list to an ArrayList on first add as in the
            // response type.
            if (localConfig_.isEmpty()) {
                localConfig_ = new ArrayList<ObjConfigGroup.ConfigGroup>();
            }
            localConfig_.add(value);
            return this;
        }

        public UpdateConfigReq clearLocalConfig() {
            localConfig_ = Collections.emptyList();
            return this;
        }

        private List<ObjConfigGroup.ConfigGroup> localConfig_ = Collections
                .emptyList();
        public static final int LOCALCONFIG_FIELD_NUMBER = 1;
        private int cachedSize = -1;

        public final UpdateConfigReq clear() {
            clearLocalConfig();
            this.cachedSize = -1;
            return this;
        }

        public final boolean isInitialized() {

            for (ObjConfigGroup.ConfigGroup element : getLocalConfigList()) {
                if (!element.isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        public void writeTo(CodedOutputStreamMicro output) throws IOException {

            for (ObjConfigGroup.ConfigGroup element : getLocalConfigList()) {
                output.writeMessage(1, element);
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

            for (ObjConfigGroup.ConfigGroup element : getLocalConfigList()) {
                size += CodedOutputStreamMicro.computeMessageSize(1, element);
            }

            // An empty list yields 0 bytes, and an encoded message with no groups is empty.
            cachedSize = size;
            return size;
        }

        public UpdateConfigReq mergeFrom(CodedInputStreamMicro input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 10:

                    ObjConfigGroup.ConfigGroup config = new ObjConfigGroup.ConfigGroup();
                    input.readMessage(config);
                    addLocalConfig(config);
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

        public static UpdateConfigReq parseFrom(byte[] data)
                throws InvalidProtocolBufferMicroException {
            return (UpdateConfigReq) new UpdateConfigReq().mergeFrom(data);
        }

        public static UpdateConfigReq parseFrom(CodedInputStreamMicro input)
                throws IOException {
            return new UpdateConfigReq().mergeFrom(input);
        }
    }
}
