// Stand-in for the chat SDK's protocol (IM Plus, vendor code not available): one chat's receive setting; the tree's generated
// protocol classes name it but it is not in the tree. Written in their form, over com.google.protobuf.micro.
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ProChatSetting {

    public static final class ChatSetting extends MessageMicro {
        public static final int TARGETID_FIELD_NUMBER = 1;
        private boolean hasTargetID;
        private String targetID_ = "";
        public boolean hasTargetID() {
            return hasTargetID;
        }
        public String getTargetID() {
            return targetID_;
        }
        public ChatSetting setTargetID(String value) {
            hasTargetID = true;
            targetID_ = value;
            return this;
        }
        public ChatSetting clearTargetID() {
            hasTargetID = false;
            targetID_ = "";
            return this;
        }

        public static final int CHATTYPE_FIELD_NUMBER = 2;
        private boolean hasChatType;
        private int chatType_ = 0;
        public boolean hasChatType() {
            return hasChatType;
        }
        public int getChatType() {
            return chatType_;
        }
        public ChatSetting setChatType(int value) {
            hasChatType = true;
            chatType_ = value;
            return this;
        }
        public ChatSetting clearChatType() {
            hasChatType = false;
            chatType_ = 0;
            return this;
        }

        public static final int RECEIVEMODE_FIELD_NUMBER = 3;
        private boolean hasReceiveMode;
        private int receiveMode_ = 0;
        public boolean hasReceiveMode() {
            return hasReceiveMode;
        }
        public int getReceiveMode() {
            return receiveMode_;
        }
        public ChatSetting setReceiveMode(int value) {
            hasReceiveMode = true;
            receiveMode_ = value;
            return this;
        }
        public ChatSetting clearReceiveMode() {
            hasReceiveMode = false;
            receiveMode_ = 0;
            return this;
        }

        public static final int LASTUPDATE_FIELD_NUMBER = 4;
        private boolean hasLastUpdate;
        private long lastUpdate_ = 0L;
        public boolean hasLastUpdate() {
            return hasLastUpdate;
        }
        public long getLastUpdate() {
            return lastUpdate_;
        }
        public ChatSetting setLastUpdate(long value) {
            hasLastUpdate = true;
            lastUpdate_ = value;
            return this;
        }
        public ChatSetting clearLastUpdate() {
            hasLastUpdate = false;
            lastUpdate_ = 0L;
            return this;
        }

        private int cachedSize = -1;

        public final ChatSetting clear() {
            clearTargetID();
            clearChatType();
            clearReceiveMode();
            clearLastUpdate();
            cachedSize = -1;
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            if (hasTargetID()) {
                output.writeString(1, getTargetID());
            }
            if (hasChatType()) {
                output.writeUInt32(2, getChatType());
            }
            if (hasReceiveMode()) {
                output.writeUInt32(3, getReceiveMode());
            }
            if (hasLastUpdate()) {
                output.writeUInt64(4, getLastUpdate());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0) {
                getSerializedSize();
            }
            return cachedSize;
        }

        public int getSerializedSize() {
            int size = 0;
            if (hasTargetID()) {
                size += CodedOutputStreamMicro.computeStringSize(1, getTargetID());
            }
            if (hasChatType()) {
                size += CodedOutputStreamMicro.computeUInt32Size(2, getChatType());
            }
            if (hasReceiveMode()) {
                size += CodedOutputStreamMicro.computeUInt32Size(3, getReceiveMode());
            }
            if (hasLastUpdate()) {
                size += CodedOutputStreamMicro.computeUInt64Size(4, getLastUpdate());
            }
            cachedSize = size;
            return size;
        }

        public ChatSetting mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        setTargetID(input.readString());
                        break;
                    }
                    case 16: {
                        setChatType(input.readUInt32());
                        break;
                    }
                    case 24: {
                        setReceiveMode(input.readUInt32());
                        break;
                    }
                    case 32: {
                        setLastUpdate(input.readUInt64());
                        break;
                    }
                    default: {
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static ChatSetting parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (ChatSetting) new ChatSetting().mergeFrom(data);
        }
    }

    private ProChatSetting() {
    }
}
