/*
 * Reports the outcome of pushing one message as a protobuf-micro message of seven scalar fields:
 * chat type, target id, platform type, sequence number and three boolean status flags. Each value
 * sits beside a has-flag, and setters, clearers, serialization and parsing all read or write that
 * pair together. writeTo and getSerializedSize visit only fields whose flag is set, in
 * field-number order, and the size is stored in cachedSize for getCachedSize. mergeFrom decodes
 * varint and string tags from a CodedInputStreamMicro and routes each value through its setter,
 * which also marks the field present.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ObjMsgPushResult {
    private ObjMsgPushResult() {
    }

    /**
     * Every field is optional on the wire, but isInitialized requires chat type, sequence and
     * submit success to be present.
     */
    public static final class MsgPushResult extends MessageMicro {
        public static final int CHATTYPE_FIELD_NUMBER = 1;
        public static final int TOID_FIELD_NUMBER = 2;
        public static final int PLATFORMTYPE_FIELD_NUMBER = 3;
        public static final int SEQ_FIELD_NUMBER = 4;
        public static final int SUBMITSUCCESS_FIELD_NUMBER = 5;
        public static final int MSGRECEIVED_FIELD_NUMBER = 6;
        public static final int NOTIFYRECEIVED_FIELD_NUMBER = 7;
        private int chatType_;
        private String toId_;
        private int platformType_;
        private long seq_;
        private boolean submitSuccess_;
        private boolean msgReceived_;
        private boolean notifyReceived_;
        /**
         * Holds -1 until getSerializedSize runs. getCachedSize uses a negative value as the signal
         * to recompute.
         */
        private int cachedSize;
        /**
         * The has-flags, not the values, decide whether a field is present. A field holding its
         * default value is still omitted from output unless its flag is set.
         */
        private boolean hasChatType;
        private boolean hasToId;
        private boolean hasPlatformType;
        private boolean hasSeq;
        private boolean hasSubmitSuccess;
        private boolean hasMsgReceived;
        private boolean hasNotifyReceived;

        /**
         * Chat type and platform type default to 1 rather than 0, and the other fields default to
         * empty, zero or false. All has-flags start false.
         */
        public MsgPushResult() {
            this.chatType_ = 1;
            this.toId_ = "";
            this.platformType_ = 1;
            this.seq_ = 0;
            this.submitSuccess_ = false;
            this.msgReceived_ = false;
            this.notifyReceived_ = false;
            this.cachedSize = -1;
        }

        public boolean hasChatType() {
            return this.hasChatType;
        }

        public int getChatType() {
            return this.chatType_;
        }

        /**
         * Marks the field present even when the value equals the default, so an explicit
         * setChatType(1) is still written on output.
         */
        public MsgPushResult setChatType(int value) {
            this.hasChatType = true;
            this.chatType_ = value;
            return this;
        }

        /**
         * Restores the default of 1 and clears the flag, so the field is no longer written.
         */
        public MsgPushResult clearChatType() {
            this.hasChatType = false;
            this.chatType_ = 1;
            return this;
        }

        public String getToId() {
            return this.toId_;
        }

        public boolean hasToId() {
            return this.hasToId;
        }

        /**
         * Stores the reference as given and marks it present. No null check is done here.
         */
        public MsgPushResult setToId(String value) {
            this.hasToId = true;
            this.toId_ = value;
            return this;
        }

        public MsgPushResult clearToId() {
            this.hasToId = false;
            this.toId_ = "";
            return this;
        }

        public boolean hasPlatformType() {
            return this.hasPlatformType;
        }

        public int getPlatformType() {
            return this.platformType_;
        }

        public MsgPushResult setPlatformType(int value) {
            this.hasPlatformType = true;
            this.platformType_ = value;
            return this;
        }

        public MsgPushResult clearPlatformType() {
            this.hasPlatformType = false;
            this.platformType_ = 1;
            return this;
        }

        public long getSeq() {
            return this.seq_;
        }

        public boolean hasSeq() {
            return this.hasSeq;
        }

        /**
         * Stored as a signed long but written and read as an unsigned 64-bit varint.
         */
        public MsgPushResult setSeq(long value) {
            this.hasSeq = true;
            this.seq_ = value;
            return this;
        }

        public MsgPushResult clearSeq() {
            this.hasSeq = false;
            this.seq_ = 0;
            return this;
        }

        public boolean getSubmitSuccess() {
            return this.submitSuccess_;
        }

        public boolean hasSubmitSuccess() {
            return this.hasSubmitSuccess;
        }

        public MsgPushResult setSubmitSuccess(boolean value) {
            this.hasSubmitSuccess = true;
            this.submitSuccess_ = value;
            return this;
        }

        public MsgPushResult clearSubmitSuccess() {
            this.hasSubmitSuccess = false;
            this.submitSuccess_ = false;
            return this;
        }

        public boolean getMsgReceived() {
            return this.msgReceived_;
        }

        public boolean hasMsgReceived() {
            return this.hasMsgReceived;
        }

        public MsgPushResult setMsgReceived(boolean value) {
            this.hasMsgReceived = true;
            this.msgReceived_ = value;
            return this;
        }

        public MsgPushResult clearMsgReceived() {
            this.hasMsgReceived = false;
            this.msgReceived_ = false;
            return this;
        }

        public boolean getNotifyReceived() {
            return this.notifyReceived_;
        }

        public boolean hasNotifyReceived() {
            return this.hasNotifyReceived;
        }

        public MsgPushResult setNotifyReceived(boolean value) {
            this.hasNotifyReceived = true;
            this.notifyReceived_ = value;
            return this;
        }

        public MsgPushResult clearNotifyReceived() {
            this.hasNotifyReceived = false;
            this.notifyReceived_ = false;
            return this;
        }

        /**
         * Resets every field to its default and unset state and invalidates the cached size.
         */
        public final MsgPushResult clear() {
            clearChatType();
            clearToId();
            clearPlatformType();
            clearSeq();
            clearSubmitSuccess();
            clearMsgReceived();
            clearNotifyReceived();
            this.cachedSize = -1;
            return this;
        }

        /**
         * Checks presence only, not values. A message with submitSuccess set to false still passes
         * as long as the flag is set.
         */
        public final boolean isInitialized() {
            return this.hasChatType && this.hasSeq && this.hasSubmitSuccess;
        }

        /**
         * Writes each present field with its field number and wire encoding. Absent fields produce
         * no bytes at all.
         */
        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            if (hasChatType()) {
                output.writeInt32(1, getChatType());
            }
            if (hasToId()) {
                output.writeString(2, getToId());
            }
            if (hasPlatformType()) {
                output.writeInt32(3, getPlatformType());
            }
            if (hasSeq()) {
                output.writeUInt64(4, getSeq());
            }
            if (hasSubmitSuccess()) {
                output.writeBool(5, getSubmitSuccess());
            }
            if (hasMsgReceived()) {
                output.writeBool(6, getMsgReceived());
            }
            if (hasNotifyReceived()) {
                output.writeBool(7, getNotifyReceived());
            }
        }

        /**
         * Returns the stored size, computing it only when it is still negative. Setters do not
         * reset it.
         */
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                getSerializedSize();
            }
            return this.cachedSize;
        }

        /**
         * Adds the tagged size of every present field. For example, chat type 1 takes 1 tag byte
         * plus 1 value byte, seq 300 takes 1 tag byte plus 2 varint bytes, and submit success
         * takes 1 plus 1, giving 7.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasChatType()) {
                // Size is still 0 at this point, so plain assignment gives the same result as
                // adding.
                size = 0 + CodedOutputStreamMicro.computeInt32Size(1, getChatType());
            }
            if (hasToId()) {
                size += CodedOutputStreamMicro.computeStringSize(2, getToId());
            }
            if (hasPlatformType()) {
                size += CodedOutputStreamMicro.computeInt32Size(3, getPlatformType());
            }
            if (hasSeq()) {
                size += CodedOutputStreamMicro.computeUInt64Size(4, getSeq());
            }
            if (hasSubmitSuccess()) {
                size += CodedOutputStreamMicro.computeBoolSize(5, getSubmitSuccess());
            }
            if (hasMsgReceived()) {
                size += CodedOutputStreamMicro.computeBoolSize(6, getMsgReceived());
            }
            if (hasNotifyReceived()) {
                size += CodedOutputStreamMicro.computeBoolSize(7, getNotifyReceived());
            }
            this.cachedSize = size;
            return size;
        }

        /**
         * Reads tags until end of input or an unhandled unknown field. A field that appears twice
         * keeps its last value because each read goes through the setter.
         */
        public MsgPushResult mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Varint fields use wire type 0, so field n has tag n<<3: 8, 24, 32, 40, 48
                    // and 56 for fields 1 and 3 to 7.
                    case 8:
                        setChatType(input.readInt32());
                        break;
                    // The id string is length-delimited (wire type 2), so field 2 has tag 2<<3|2 =
                    // 18.
                    case 18:
                        setToId(input.readString());
                        break;
                    case 24:
                        setPlatformType(input.readInt32());
                        break;
                    case 32:
                        setSeq(input.readUInt64());
                        break;
                    case 40:
                        setSubmitSuccess(input.readBool());
                        break;
                    case 48:
                        setMsgReceived(input.readBool());
                        break;
                    case 56:
                        setNotifyReceived(input.readBool());
                        break;
                    // When parseUnknownField reports false, the loop ends and the message parsed
                    // so far is returned.
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * The inherited byte-array mergeFrom returns the base MessageMicro type, hence the cast.
         */
        public static MsgPushResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (MsgPushResult) new MsgPushResult().mergeFrom(data);
        }

        public static MsgPushResult parseFrom(CodedInputStreamMicro input) throws IOException {
            return new MsgPushResult().mergeFrom(input);
        }
    }
}
