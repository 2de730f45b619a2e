/*
 * Wraps one pushed item as a protobuf-micro message made of three fields: an integer message type,
 * required by isInitialized, and two optional nested messages, one normal and one for system
 * notification. Setters mark presence, and writeTo and getSerializedSize cover only the present
 * fields in field-number order. mergeFrom decodes tags back through the same setters. Nothing in
 * the shown code ties the message type to which nested message is set, and both may be present at
 * once.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Serves only as a namespace for the nested message type; the private constructor prevents
 * instances.
 */
public final class ObjPushData {
    private ObjPushData()
    {
    }

    public static final class PushData extends MessageMicro
    {
        public static final int MESSAGETYPE_FIELD_NUMBER = 1;
        public static final int NORMALMESSAGE_FIELD_NUMBER = 2;
        public static final int SYSNOTIFYMESSAGE_FIELD_NUMBER = 3;
        private boolean hasMessageType;
        /**
         * Defaults to 1 and clearMessageType restores 1, so an absent type still reads as 1.
         */
        private int messageType_ = 1;
        private boolean hasNormalMessage;
        private ObjNormalMessage.NormalMessage normalMessage_ = null;
        private boolean hasSysNotifyMessage;
        private ObjNotifyMessage.NotifyMessage sysNotifyMessage_ = null;
        /**
         * Byte size from the last getSerializedSize call, or -1 before the first call and after
         * clear; the setters do not reset it.
         */
        private int cachedSize = -1;

        public boolean hasMessageType()
        {
            return this.hasMessageType;
        }

        public int getMessageType()
        {
            return this.messageType_;
        }

        public PushData setMessageType(int messageType)
        {
            this.hasMessageType = true;
            this.messageType_ = messageType; return this;
        }

        public PushData clearMessageType() {
            this.hasMessageType = false;
            this.messageType_ = 1; return this;
        }

        public boolean hasNormalMessage() {
            return this.hasNormalMessage;
        }

        public ObjNormalMessage.NormalMessage getNormalMessage() {
            return this.normalMessage_; }

        /**
         * Rejecting null means a set has-flag always comes with a non-null message, which
         * isInitialized, writeTo and getSerializedSize dereference.
         */
        public PushData setNormalMessage(ObjNormalMessage.NormalMessage normalMessage) {
            if (normalMessage == null) {
                throw new NullPointerException();
            }
            this.hasNormalMessage = true;
            this.normalMessage_ = normalMessage; return this;
        }

        public PushData clearNormalMessage() {
            this.hasNormalMessage = false;
            this.normalMessage_ = null; return this;
        }

        public boolean hasSysNotifyMessage() {
            return this.hasSysNotifyMessage;
        }

        public ObjNotifyMessage.NotifyMessage getSysNotifyMessage() {
            return this.sysNotifyMessage_; }

        /**
         * Same null rule as setNormalMessage, for the same reason.
         */
        public PushData setSysNotifyMessage(ObjNotifyMessage.NotifyMessage sysNotifyMessage) {
            if (sysNotifyMessage == null) {
                throw new NullPointerException();
            }
            this.hasSysNotifyMessage = true;
            this.sysNotifyMessage_ = sysNotifyMessage; return this;
        }

        public PushData clearSysNotifyMessage() {
            this.hasSysNotifyMessage = false;
            this.sysNotifyMessage_ = null; return this;
        }

        public final PushData clear() {
            clearMessageType();
            clearNormalMessage();
            clearSysNotifyMessage();
            this.cachedSize = -1;
            return this;
        }
        /**
         * The message type must be present. Each nested message is optional, but if present it
         * must itself be initialized; its has-flag is tested first so an absent one is never
         * dereferenced.
         */
        public final boolean isInitialized() {
            return (this.hasMessageType) && ((!hasNormalMessage()) || (getNormalMessage().isInitialized())) && ((!hasSysNotifyMessage()) || (getSysNotifyMessage().isInitialized()));
        }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            if (hasMessageType()) {
                output.writeInt32(1, getMessageType());
            }
            if (hasNormalMessage()) {
                output.writeMessage(2, getNormalMessage());
            }
            if (hasSysNotifyMessage())
                output.writeMessage(3, getSysNotifyMessage());
        }

        /**
         * Computes the size only when none is cached, so the result may be from before a later
         * setter call.
         */
        @Override
        public int getCachedSize()
        {
            if (this.cachedSize < 0) {
                getSerializedSize();
            }
            return this.cachedSize;
        }

        /**
         * Adds the tagged size of each present field and caches the total; it must cover the same
         * fields as writeTo.
         */
        @Override
        public int getSerializedSize()
        {
            int i = 0;
            if (hasMessageType()) {
                i += CodedOutputStreamMicro.computeInt32Size(1, getMessageType());
            }
            if (hasNormalMessage()) {
                i += CodedOutputStreamMicro.computeMessageSize(2, getNormalMessage());
            }
            if (hasSysNotifyMessage()) {
                i += CodedOutputStreamMicro.computeMessageSize(3, getSysNotifyMessage());
            }
            this.cachedSize = i;
            return i;
        }

        /**
         * Loops over tags: 8 is field 1 as a varint, while 18 and 26 are fields 2 and 3 as
         * length-delimited messages. A repeated nested field replaces the earlier one rather than
         * merging into it. A zero tag ends the input, and an unknown field the base class cannot
         * handle stops parsing with what was already read.
         */
        @Override
        public PushData mergeFrom(CodedInputStreamMicro input)
                throws IOException
        {
            while (true)
            {
                int i = input.readTag();
                switch (i)
                {
                    case 0:
                        return this;
                    case 8:
                        setMessageType(input.readInt32());
                        break;
                    case 18:
                        ObjNormalMessage.NormalMessage normalMessage = new ObjNormalMessage.NormalMessage();
                        input.readMessage(normalMessage);
                        setNormalMessage(normalMessage);
                        break;
                    case 26:
                        ObjNotifyMessage.NotifyMessage notifyMessage = new ObjNotifyMessage.NotifyMessage();
                        input.readMessage(notifyMessage);
                        setSysNotifyMessage(notifyMessage);
                        break;
                    default:
                        if (parseUnknownField(input, i))
                        {
                            continue;
                        }
                        return this;
                }
            }
        }

        /**
         * Parses a whole byte array through the inherited byte-array mergeFrom, hence the cast;
         * isInitialized is not checked.
         */
        public static PushData parseFrom(byte[] data) throws InvalidProtocolBufferMicroException
        {
            return (PushData)new PushData().mergeFrom(data);
        }
        public static PushData parseFrom(CodedInputStreamMicro input) throws IOException {
            return new PushData().mergeFrom(input);
        }
    }
}
