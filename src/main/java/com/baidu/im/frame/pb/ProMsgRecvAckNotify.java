/*
 * Holds an ordered list of MsgPushResult messages under field 1 and converts it to and from the
 * protocol buffer micro wire format. Callers fill it with addMsgPushResult or build it with
 * parseFrom. writeTo and getSerializedSize walk the same list in the same order. getSerializedSize
 * stores its total in cachedSize, which getCachedSize reuses.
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

public final class ProMsgRecvAckNotify {
    private ProMsgRecvAckNotify() {
    }

    public static final class MsgRecvAckNotify extends MessageMicro {
        public static final int MSGPUSHRESULT_FIELD_NUMBER = 1;
        /**
         * Starts as the shared immutable empty list. Only addMsgPushResult swaps in an ArrayList,
         * so setMsgPushResult works only after at least one add.
         */
        private List<ObjMsgPushResult.MsgPushResult> msgPushResult_ = Collections.emptyList();
        /**
         * -1 means no size has been computed yet; each getSerializedSize call overwrites it.
         */
        private int cachedSize = -1;

        /**
         * Returns the stored list itself, not a copy, and it stays immutable until the first add.
         */
        public List<ObjMsgPushResult.MsgPushResult> getMsgPushResultList() {
            return this.msgPushResult_;
        }

        public int getMsgPushResultCount() {
            return this.msgPushResult_.size();
        }

        public ObjMsgPushResult.MsgPushResult getMsgPushResult(int i) {
            return this.msgPushResult_.get(i);
        }

        /**
         * i must be below getMsgPushResultCount(). A null entry is rejected with
         * NullPointerException before the list is touched.
         */
        public MsgRecvAckNotify setMsgPushResult(int i, ObjMsgPushResult.MsgPushResult msgPushResult) {
            if (msgPushResult != null) {
                this.msgPushResult_.set(i, msgPushResult);
                return this;
            }
            throw new NullPointerException();
        }

        public MsgRecvAckNotify addMsgPushResult(ObjMsgPushResult.MsgPushResult msgPushResult) {
            if (msgPushResult != null) {
                // An empty list may be the shared immutable one, so it is replaced before adding.
                // This also runs after clearMsgPushResult.
                if (this.msgPushResult_.isEmpty()) {
                    this.msgPushResult_ = new ArrayList<>();
                }
                this.msgPushResult_.add(msgPushResult);
                return this;
            }
            throw new NullPointerException();
        }

        public MsgRecvAckNotify clearMsgPushResult() {
            this.msgPushResult_ = Collections.emptyList();
            return this;
        }

        public final MsgRecvAckNotify clear() {
            clearMsgPushResult();
            this.cachedSize = -1;
            return this;
        }

        public final boolean isInitialized() {
            for (ObjMsgPushResult.MsgPushResult msgPushResult : getMsgPushResultList()) {
                if (!msgPushResult.isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        public void writeTo(CodedOutputStreamMicro codedOutputStreamMicro) throws IOException {
            for (ObjMsgPushResult.MsgPushResult msgPushResult : getMsgPushResultList()) {
                // Each entry is written as a length-delimited field 1 in list order, and an empty
                // list writes nothing.
                codedOutputStreamMicro.writeMessage(1, msgPushResult);
            }
        }

        public int getCachedSize() {
            if (this.cachedSize < 0) {
                getSerializedSize();
            }
            return this.cachedSize;
        }

        public int getSerializedSize() {
            int i = 0;
            for (ObjMsgPushResult.MsgPushResult msgPushResult : getMsgPushResultList()) {
                i += CodedOutputStreamMicro.computeMessageSize(1, msgPushResult);
            }
            this.cachedSize = i;
            return i;
        }

        public MsgRecvAckNotify mergeFrom(CodedInputStreamMicro codedInputStreamMicro) throws IOException {
            while (true) {
                // Tag 10 is field 1 shifted left three bits with wire type 2 (1<<3|2 = 10). Tag 0
                // means the input is exhausted.
                int readTag = codedInputStreamMicro.readTag();
                switch (readTag) {
                    case 0:
                        break;
                    case 10:
                        ObjMsgPushResult.MsgPushResult msgPushResult = new ObjMsgPushResult.MsgPushResult();
                        codedInputStreamMicro.readMessage(msgPushResult);
                        // Parsing appends, so merging into a non-empty message keeps its earlier
                        // entries.
                        addMsgPushResult(msgPushResult);
                        continue;
                    default:
                        // Unrecognized tags are skipped. When parseUnknownField returns false,
                        // reading stops and the entries read so far are kept.
                        if (!parseUnknownField(codedInputStreamMicro, readTag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        public static MsgRecvAckNotify parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // The inherited byte-array mergeFrom returns the base message type, hence the cast.
            return (MsgRecvAckNotify) new MsgRecvAckNotify().mergeFrom(data);
        }

        public static MsgRecvAckNotify parseFrom(CodedInputStreamMicro codedInputStreamMicro) throws IOException {
            return new MsgRecvAckNotify().mergeFrom(codedInputStreamMicro);
        }
    }
}
