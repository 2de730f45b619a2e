/*
 * Holds a downlink packet as a protocol buffer micro message: a session string, a sequence number,
 * a channel code, a user id, an app id and an embedded BizDownPackage message. Each field pairs a
 * value with a presence flag that its setter raises and its clear method drops, and writeTo,
 * getSerializedSize and mergeFrom handle the fields in number order 1 to 6. isInitialized requires
 * seq and channelCode and, when one is present, a valid nested package. getSerializedSize stores
 * its total in cachedSize, which getCachedSize reuses.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Namespace holder for DownPacket; its private constructor blocks instances.
 */
public final class ObjDownPacket {
    private ObjDownPacket() {
    }
    /**
     * Message type whose unsigned wire fields seq, appId and uid are kept in signed Java int and
     * long fields.
     */
    public static final class DownPacket extends MessageMicro {
        public static final int SESSIONID_FIELD_NUMBER = 1;
        private boolean hasSessionId;
        private String sessionId_ = "";
        public boolean hasSessionId() {
            return hasSessionId;
        }

        public String getSessionId() {
            return sessionId_;
        }

        public DownPacket setSessionId(String value) {
            hasSessionId = true;
            sessionId_ = value;
            return this;
        }

        public DownPacket clearSessionId() {
            hasSessionId = false;
            sessionId_ = "";
            return this;
        }

        public static final int SEQ_FIELD_NUMBER = 2;
        private boolean hasSeq;
        private int seq_ = 0;
        public boolean hasSeq() {
            return hasSeq;
        }

        public int getSeq() {
            return seq_;
        }

        public DownPacket setSeq(int value) {
            hasSeq = true;
            seq_ = value;
            return this;
        }

        public DownPacket clearSeq() {
            hasSeq = false;
            seq_ = 0;
            return this;
        }

        public static final int CHANNELCODE_FIELD_NUMBER = 3;
        private boolean hasChannelCode;
        private int channelCode_ = 0;
        public boolean hasChannelCode() {
            return hasChannelCode;
        }

        public int getChannelCode() {
            return channelCode_;
        }

        public DownPacket setChannelCode(int value) {
            hasChannelCode = true;
            channelCode_ = value;
            return this;
        }

        public DownPacket clearChannelCode() {
            hasChannelCode = false;
            channelCode_ = 0;
            return this;
        }

        public static final int UID_FIELD_NUMBER = 4;
        private boolean hasUid;
        private long uid_ = 0L;
        public boolean hasUid() {
            return hasUid;
        }

        public long getUid() {
            return uid_;
        }

        public DownPacket setUid(long value) {
            hasUid = true;
            uid_ = value;
            return this;
        }

        public DownPacket clearUid() {
            hasUid = false;
            uid_ = 0L;
            return this;
        }

        public static final int APPID_FIELD_NUMBER = 5;
        private boolean hasAppId;
        private int appId_ = 0;
        public boolean hasAppId() {
            return hasAppId;
        }

        public int getAppId() {
            return appId_;
        }

        public DownPacket setAppId(int value) {
            hasAppId = true;
            appId_ = value;
            return this;
        }

        public DownPacket clearAppId() {
            hasAppId = false;
            appId_ = 0;
            return this;
        }

        public static final int BIZPACKAGE_FIELD_NUMBER = 6;
        private boolean hasBizPackage;
        /**
         * Null while absent, so callers test hasBizPackage before using getBizPackage.
         */
        private ObjBizDownPacket.BizDownPackage bizPackage_ = null;
        public boolean hasBizPackage() {
            return hasBizPackage;
        }

        public ObjBizDownPacket.BizDownPackage getBizPackage() {
            return bizPackage_;
        }

        /**
         * Rejects null with NullPointerException, so a true hasBizPackage always comes with a
         * non-null bizPackage_.
         */
        public DownPacket setBizPackage(ObjBizDownPacket.BizDownPackage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            hasBizPackage = true;
            bizPackage_ = value;
            return this;
        }

        public DownPacket clearBizPackage() {
            hasBizPackage = false;
            bizPackage_ = null;
            return this;
        }

        /**
         * Clears all six fields, the nested package reference included, and drops the cached size
         * to -1.
         */
        public final DownPacket clear() {
            clearSessionId();
            clearSeq();
            clearChannelCode();
            clearUid();
            clearAppId();
            clearBizPackage();
            cachedSize = -1;
            return this;
        }

        /**
         * Checks the required seq and channelCode first, then validates the nested package only
         * when one is set; an absent package passes.
         */
        public final boolean isInitialized() {
            if (!hasSeq) return false;
            if (!hasChannelCode) return false;
            if (hasBizPackage()) {
                if (!getBizPackage().isInitialized()) return false;
            }
            return true;
        }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            if (hasSessionId()) {
                output.writeString(1, getSessionId());
            }
            if (hasSeq()) {
                // seq and appId use unsigned 32-bit varints, uid an unsigned 64-bit varint and
                // channelCode a signed int32; the size and parse code use the matching types.
                output.writeUInt32(2, getSeq());
            }
            if (hasChannelCode()) {
                output.writeInt32(3, getChannelCode());
            }
            if (hasUid()) {
                output.writeUInt64(4, getUid());
            }
            if (hasAppId()) {
                output.writeUInt32(5, getAppId());
            }
            if (hasBizPackage()) {
                // Writes the nested message as a length-delimited field: tag, length, then its
                // bytes.
                output.writeMessage(6, getBizPackage());
            }
        }

        private int cachedSize = -1;
        @Override
        public int getCachedSize() {
            if (cachedSize < 0) {
                // getSerializedSize sets cachedSize
                getSerializedSize();
            }
            return cachedSize;
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasSessionId()) {
                size += CodedOutputStreamMicro.computeStringSize(1, getSessionId());
            }
            if (hasSeq()) {
                size += CodedOutputStreamMicro.computeUInt32Size(2, getSeq());
            }
            if (hasChannelCode()) {
                size += CodedOutputStreamMicro.computeInt32Size(3, getChannelCode());
            }
            if (hasUid()) {
                size += CodedOutputStreamMicro.computeUInt64Size(4, getUid());
            }
            if (hasAppId()) {
                size += CodedOutputStreamMicro.computeUInt32Size(5, getAppId());
            }
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // serialized size. Example: seq 300 alone gives 1 tag byte plus 2 varint bytes, 3 in
            // all.
            if (hasBizPackage()) {
                size += CodedOutputStreamMicro.computeMessageSize(6, getBizPackage());
            }
            cachedSize = size;
            return size;
        }

        @Override
        public DownPacket mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            // Reads until tag 0 ends the input; scalar fields overwrite earlier values, so the
            // last occurrence wins.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // A false return from parseUnknownField stops parsing and hands back the
                        // message as it stands.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        setSessionId(input.readString());
                        break;
                    }
                    // Tag 16 is field 2 with varint wire type (2 << 3 | 0); 10 and 50 are fields 1
                    // and 6 with length-delimited type 2.
                    case 16: {
                        setSeq(input.readUInt32());
                        break;
                    }
                    case 24: {
                        setChannelCode(input.readInt32());
                        break;
                    }
                    case 32: {
                        setUid(input.readUInt64());
                        break;
                    }
                    case 40: {
                        setAppId(input.readUInt32());
                        break;
                    }
                    case 50: {
                        // Each occurrence of field 6 fills a new nested message, which then
                        // replaces any earlier one rather than merging into it.
                        ObjBizDownPacket.BizDownPackage subBuilder = new ObjBizDownPacket.BizDownPackage();
                        input.readMessage(subBuilder);
                        setBizPackage(subBuilder);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a byte array into a fresh DownPacket; the cast narrows the base-class return
         * type, and no isInitialized check runs, so seq or channelCode may be missing.
         */
        public static DownPacket parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DownPacket) new DownPacket().mergeFrom(data);
        }

        /**
         * Reads from the stream into a new packet until its end tag.
         */
        public static DownPacket parseFrom(CodedInputStreamMicro input) throws java.io.IOException {
            return new DownPacket().mergeFrom(input);
        }

    }

}
