/*
 * Defines two push messages in the protocol buffer micro format. PushOneMsg is a single pushed
 * message with an id, a confirm mode, online and offline byte payloads, a packet type and an ack
 * id. PushMsgs is an ordered batch of PushOneMsg entries under field 1. Each PushOneMsg field
 * keeps a has-flag beside its value, and the flag, not the value, decides whether the field is
 * written, sized and counted as present. PushMsgs hands encoding, sizing and the required-field
 * check to each contained PushOneMsg, and both classes store their computed size for
 * getCachedSize.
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
import java.util.List;

public final class ProPush {
    public static final int ALWAYS_NO = 2;
    public static final int ALWAYS_YES = 1;

    private ProPush() {
    }

    public static final class PushOneMsg extends MessageMicro {
        public static final int ACKID_FIELD_NUMBER = 6;
        public static final int CONFIRMMODE_FIELD_NUMBER = 2;
        public static final int MSGID_FIELD_NUMBER = 1;
        public static final int OFFLINEMSG_FIELD_NUMBER = 4;
        public static final int ONLINEMSG_FIELD_NUMBER = 3;
        public static final int PACKETTYPE_FIELD_NUMBER = 5;
        /**
         * Presence flags are set to true by each setter and by mergeFrom, and to false by the
         * matching clear method. This happens whatever value is stored.
         */
        private boolean hasAckId;
        private boolean hasConfirmMode;
        private boolean hasMsgId;
        private boolean hasOfflineMsg;
        private boolean hasOnlineMsg;
        private boolean hasPacketType;
        /**
         * These are the defaults returned while a field is absent: 0 for both ids, 1 for confirm
         * mode and packet type, and empty bytes for both payloads.
         */
        private long msgId_ = 0;
        private int confirmMode_ = 1;
        private ByteStringMicro onlineMsg_ = ByteStringMicro.EMPTY;
        private ByteStringMicro offlineMsg_ = ByteStringMicro.EMPTY;
        private int packetType_ = 1;
        private long ackId_ = 0;
        /**
         * -1 means not yet computed; getSerializedSize refreshes it.
         */
        private int cachedSize = -1;

        public long getMsgId() {
            return this.msgId_;
        }

        public boolean hasMsgId() {
            return this.hasMsgId;
        }

        /**
         * Marks msgId present even when j is 0, so a zero id is still written and still satisfies
         * isInitialized.
         */
        public PushOneMsg setMsgId(long j) {
            this.hasMsgId = true;
            this.msgId_ = j;
            return this;
        }

        public PushOneMsg clearMsgId() {
            this.hasMsgId = false;
            this.msgId_ = 0L;
            return this;
        }

        public boolean hasConfirmMode() {
            return this.hasConfirmMode;
        }

        public int getConfirmMode() {
            return this.confirmMode_;
        }

        public PushOneMsg setConfirmMode(int i) {
            this.hasConfirmMode = true;
            this.confirmMode_ = i;
            return this;
        }

        public PushOneMsg clearConfirmMode() {
            this.hasConfirmMode = false;
            this.confirmMode_ = 1;
            return this;
        }

        public ByteStringMicro getOnlineMsg() {
            return this.onlineMsg_;
        }

        public boolean hasOnlineMsg() {
            return this.hasOnlineMsg;
        }

        public PushOneMsg setOnlineMsg(ByteStringMicro byteStringMicro) {
            this.hasOnlineMsg = true;
            this.onlineMsg_ = byteStringMicro;
            return this;
        }

        /**
         * Restores EMPTY, so the getter returns an empty payload after a clear.
         */
        public PushOneMsg clearOnlineMsg() {
            this.hasOnlineMsg = false;
            this.onlineMsg_ = ByteStringMicro.EMPTY;
            return this;
        }

        public ByteStringMicro getOfflineMsg() {
            return this.offlineMsg_;
        }

        public boolean hasOfflineMsg() {
            return this.hasOfflineMsg;
        }

        public PushOneMsg setOfflineMsg(ByteStringMicro byteStringMicro) {
            this.hasOfflineMsg = true;
            this.offlineMsg_ = byteStringMicro;
            return this;
        }

        public PushOneMsg clearOfflineMsg() {
            this.hasOfflineMsg = false;
            this.offlineMsg_ = ByteStringMicro.EMPTY;
            return this;
        }

        public boolean hasPacketType() {
            return this.hasPacketType;
        }

        public int getPacketType() {
            return this.packetType_;
        }

        public PushOneMsg setPacketType(int i) {
            this.hasPacketType = true;
            this.packetType_ = i;
            return this;
        }

        public PushOneMsg clearPacketType() {
            this.hasPacketType = false;
            this.packetType_ = 1;
            return this;
        }

        public long getAckId() {
            return this.ackId_;
        }

        public boolean hasAckId() {
            return this.hasAckId;
        }

        public PushOneMsg setAckId(long j) {
            this.hasAckId = true;
            this.ackId_ = j;
            return this;
        }

        public PushOneMsg clearAckId() {
            this.hasAckId = false;
            this.ackId_ = 0L;
            return this;
        }

        /**
         * Resets every field and its flag and drops the cached size, so the next getCachedSize
         * recomputes it.
         */
        public final PushOneMsg clear() {
            clearMsgId();
            clearConfirmMode();
            clearOnlineMsg();
            clearOfflineMsg();
            clearPacketType();
            clearAckId();
            this.cachedSize = -1;
            return this;
        }

        /**
         * Only msgId and confirmMode are required; the other four fields may be absent. A message
         * built with only setMsgId(5) reports false until setConfirmMode is called.
         */
        public final boolean isInitialized() {
            return this.hasMsgId && this.hasConfirmMode;
        }

        /**
         * Fields are written in field-number order, each only if its has-flag is set. Both ids use
         * unsigned 64-bit varints, confirmMode and packetType use int32 varints, and both payloads
         * are length-delimited bytes.
         */
        public void writeTo(CodedOutputStreamMicro codedOutputStreamMicro) throws IOException {
            if (hasMsgId()) {
                codedOutputStreamMicro.writeUInt64(1, getMsgId());
            }
            if (hasConfirmMode()) {
                codedOutputStreamMicro.writeInt32(2, getConfirmMode());
            }
            if (hasOnlineMsg()) {
                codedOutputStreamMicro.writeBytes(3, getOnlineMsg());
            }
            if (hasOfflineMsg()) {
                codedOutputStreamMicro.writeBytes(4, getOfflineMsg());
            }
            if (hasPacketType()) {
                codedOutputStreamMicro.writeInt32(5, getPacketType());
            }
            if (hasAckId()) {
                codedOutputStreamMicro.writeUInt64(6, getAckId());
            }
        }

        /**
         * Returns the size from the last getSerializedSize call, computing it first only when none
         * has been stored.
         */
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                getSerializedSize();
            }
            return this.cachedSize;
        }

        /**
         * Mirrors writeTo field by field, so the total matches the bytes written. For example,
         * msgId 5 and confirmMode 1 alone give 2 + 2 = 4, one tag byte plus one value byte each.
         */
        public int getSerializedSize() {
            int i = 0;
            if (hasMsgId()) {
                i = 0 + CodedOutputStreamMicro.computeUInt64Size(1, getMsgId());
            }
            if (hasConfirmMode()) {
                i += CodedOutputStreamMicro.computeInt32Size(2, getConfirmMode());
            }
            if (hasOnlineMsg()) {
                i += CodedOutputStreamMicro.computeBytesSize(3, getOnlineMsg());
            }
            if (hasOfflineMsg()) {
                i += CodedOutputStreamMicro.computeBytesSize(4, getOfflineMsg());
            }
            if (hasPacketType()) {
                i += CodedOutputStreamMicro.computeInt32Size(5, getPacketType());
            }
            if (hasAckId()) {
                i += CodedOutputStreamMicro.computeUInt64Size(6, getAckId());
            }
            this.cachedSize = i;
            return i;
        }

        public PushOneMsg mergeFrom(CodedInputStreamMicro codedInputStreamMicro) throws IOException {
            while (true) {
                // A tag is the field number times 8 plus the wire type. So 8, 16, 40 and 48 are
                // varint fields 1, 2, 5 and 6, and 26 and 34 are length-delimited fields 3 and 4.
                // Tag 0 signals end of input.
                int readTag = codedInputStreamMicro.readTag();
                switch (readTag) {
                    case 0:
                        break;
                    case 8:
                        // If a tag repeats, the later value overwrites the earlier one, so the
                        // last occurrence wins.
                        setMsgId(codedInputStreamMicro.readUInt64());
                        continue;
                    case 16:
                        setConfirmMode(codedInputStreamMicro.readInt32());
                        continue;
                    case 26:
                        setOnlineMsg(codedInputStreamMicro.readBytes());
                        continue;
                    case 34:
                        setOfflineMsg(codedInputStreamMicro.readBytes());
                        continue;
                    case 40:
                        setPacketType(codedInputStreamMicro.readInt32());
                        continue;
                    case 48:
                        setAckId(codedInputStreamMicro.readUInt64());
                        continue;
                    default:
                        // Unrecognized tags are skipped. A false result from parseUnknownField
                        // ends parsing with the fields read so far.
                        if (!parseUnknownField(codedInputStreamMicro, readTag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        public static PushOneMsg parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // The inherited byte-array mergeFrom returns the base message type, hence the cast.
            return (PushOneMsg) new PushOneMsg().mergeFrom(data);
        }

        public static PushOneMsg parseFrom(CodedInputStreamMicro codedInputStreamMicro) throws IOException {
            return new PushOneMsg().mergeFrom(codedInputStreamMicro);
        }
    }

    public static final class PushMsgs extends MessageMicro {
        public static final int MSGS_FIELD_NUMBER = 1;
        /**
         * Starts as the shared immutable empty list until the first addMsgs replaces it.
         */
        private List<PushOneMsg> msgs_ = Collections.emptyList();
        private int cachedSize = -1;

        public List<PushOneMsg> getMsgsList() {
            return this.msgs_;
        }

        public int getMsgsCount() {
            return this.msgs_.size();
        }

        public PushOneMsg getMsgs(int i) {
            return this.msgs_.get(i);
        }

        /**
         * i must be below getMsgsCount(), which needs at least one prior addMsgs. A null message
         * throws NullPointerException.
         */
        public PushMsgs setMsgs(int i, PushOneMsg pushOneMsg) {
            if (pushOneMsg != null) {
                this.msgs_.set(i, pushOneMsg);
                return this;
            }
            throw new NullPointerException();
        }

        public PushMsgs addMsgs(PushOneMsg pushOneMsg) {
            if (pushOneMsg != null) {
                // An empty list may be the shared immutable one, so it is replaced with an
                // ArrayList before the first add and again after clearMsgs.
                if (this.msgs_.isEmpty()) {
                    this.msgs_ = new ArrayList<>();
                }
                this.msgs_.add(pushOneMsg);
                return this;
            }
            throw new NullPointerException();
        }

        public PushMsgs clearMsgs() {
            this.msgs_ = Collections.emptyList();
            return this;
        }

        public final PushMsgs clear() {
            clearMsgs();
            this.cachedSize = -1;
            return this;
        }

        /**
         * True only if every contained PushOneMsg has both msgId and confirmMode set. An empty
         * batch counts as initialized.
         */
        public final boolean isInitialized() {
            for (PushOneMsg pushOneMsg : getMsgsList()) {
                if (!pushOneMsg.isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        public void writeTo(CodedOutputStreamMicro codedOutputStreamMicro) throws IOException {
            for (PushOneMsg pushOneMsg : getMsgsList()) {
                // Each PushOneMsg is written as field 1 with a length prefix, in list order.
                codedOutputStreamMicro.writeMessage(1, pushOneMsg);
            }
        }

        public int getCachedSize() {
            if (this.cachedSize < 0) {
                getSerializedSize();
            }
            return this.cachedSize;
        }

        /**
         * Each entry costs a tag, a length prefix and its own serialized size. For example, one
         * 4-byte PushOneMsg adds 1 + 1 + 4 = 6.
         */
        public int getSerializedSize() {
            int i = 0;
            for (PushOneMsg pushOneMsg : getMsgsList()) {
                i += CodedOutputStreamMicro.computeMessageSize(1, pushOneMsg);
            }
            this.cachedSize = i;
            return i;
        }

        public PushMsgs mergeFrom(CodedInputStreamMicro codedInputStreamMicro) throws IOException {
            while (true) {
                // Tag 10 is field 1 with wire type 2; each occurrence carries one embedded
                // PushOneMsg.
                int readTag = codedInputStreamMicro.readTag();
                switch (readTag) {
                    case 0:
                        break;
                    case 10:
                        PushOneMsg pushOneMsg = new PushOneMsg();
                        codedInputStreamMicro.readMessage(pushOneMsg);
                        // Entries are appended without an isInitialized check, so a parsed batch
                        // can hold messages missing msgId or confirmMode.
                        addMsgs(pushOneMsg);
                        continue;
                    default:
                        if (!parseUnknownField(codedInputStreamMicro, readTag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        public static PushMsgs parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // The cast is needed because the inherited byte-array mergeFrom returns the base
            // message type.
            return (PushMsgs) new PushMsgs().mergeFrom(data);
        }

        public static PushMsgs parseFrom(CodedInputStreamMicro codedInputStreamMicro) throws IOException {
            return new PushMsgs().mergeFrom(codedInputStreamMicro);
        }
    }
}
