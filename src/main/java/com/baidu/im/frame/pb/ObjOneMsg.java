/*
 * Holds one chat message as a protobuf-micro message with seventeen numbered fields. Setters mark
 * each field present. writeTo and getSerializedSize cover only the present fields, in ascending
 * field-number order, and mergeFrom decodes tagged values back through the same setters. Presence
 * is kept in a boolean per field, so a field set to its default value is still written, while a
 * cleared field is skipped. The nested content message and the repeated options list are handled
 * apart from the rest, and content must be present and itself initialized for isInitialized to
 * pass.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Serves only as a namespace for the nested message type; the private constructor keeps it from
 * being instantiated.
 */
public final class ObjOneMsg {
    private ObjOneMsg()
    {
    }

    public static final class OneMsg extends MessageMicro
    {
        /**
         * These are the wire field numbers, but writeTo, getSerializedSize and mergeFrom use the
         * same numbers as literals, so changing a constant here alone does not change the
         * encoding.
         */
        public static final int CHATTYPE_FIELD_NUMBER = 1;
        public static final int FROMID_FIELD_NUMBER = 2;
        public static final int FROMNAME_FIELD_NUMBER = 3;
        public static final int TOID_FIELD_NUMBER = 4;
        public static final int SEQ_FIELD_NUMBER = 5;
        public static final int CONTENT_FIELD_NUMBER = 6;
        public static final int VIEW_FIELD_NUMBER = 7;
        public static final int SERVERTIME_FIELD_NUMBER = 8;
        public static final int SENDTIME_FIELD_NUMBER = 9;
        public static final int ISREALTIME_FIELD_NUMBER = 10;
        public static final int OPTIONS_FIELD_NUMBER = 11;
        public static final int MSGTEMPLATE_FIELD_NUMBER = 12;
        public static final int CLIENTMSGID_FIELD_NUMBER = 13;
        public static final int NOTIFYTEXT_FIELD_NUMBER = 14;
        public static final int COMPATIBLETEXT_FIELD_NUMBER = 15;
        public static final int PREVIOUSSEQ_FIELD_NUMBER = 16;
        public static final int EXTRA_FIELD_NUMBER = 17;
        /**
         * The has-flag, not the value, decides whether a field is written or measured; setting a
         * field to its default value still sets the flag.
         */
        private boolean hasChatType;
        /**
         * Defaults to 1 rather than 0, and clearChatType restores 1, so getChatType returns 1
         * while the field is absent.
         */
        private int chatType_ = 1;
        private boolean hasFromId;
        private String fromId_ = "";
        private boolean hasFromName;
        private String fromName_ = "";
        private boolean hasToId;
        private String toId_ = "";
        private boolean hasSeq;
        private long seq_ = 0L;
        private boolean hasContent;
        private ObjMsgContent.MsgContent content_ = null;
        private boolean hasView;
        private String view_ = "";
        private boolean hasServerTime;
        private long serverTime_ = 0L;
        private boolean hasSendTime;
        private long sendTime_ = 0L;
        private boolean hasIsRealTime;
        private boolean isRealTime_ = false;
        /**
         * Starts as the shared immutable empty list; addOptions swaps in an ArrayList before the
         * first add, and clearOptions puts the empty list back. There is no has-flag: each entry
         * in the list is written as its own record.
         */
        private List<String> options_ = Collections.emptyList(); 
        private boolean hasMsgTemplate;
        private String msgTemplate_ = "";
        private boolean hasClientMsgID;
        private long clientMsgID_ = 0L;
        private boolean hasNotifyText;
        private String notifyText_ = "";
        private boolean hasCompatibleText;
        private String compatibleText_ = "";
        private boolean hasPreviousSeq;
        private long previousSeq_ = 0L;
        private boolean hasExtra;
        private String extra_ = "";
        /**
         * Byte size from the last getSerializedSize call, or -1 before the first call and after
         * clear; the individual setters and clearers do not reset it.
         */
        private int cachedSize = -1;

        public boolean hasChatType()
        {
            return this.hasChatType;
        }
        public int getChatType() {
            return this.chatType_;
        }
        public OneMsg setChatType(int chatType) {
            this.hasChatType = true;
            this.chatType_ = chatType; return this;
        }
        public OneMsg clearChatType() {
            this.hasChatType = false;
            this.chatType_ = 1; return this;
        }

        public String getFromId() {
            return this.fromId_; } 
        public boolean hasFromId() { return this.hasFromId; }

        public OneMsg setFromId(String fromId)
        {
            this.hasFromId = true;
            this.fromId_ = fromId; return this;
        }
        public OneMsg clearFromId() {
            this.hasFromId = false;
            this.fromId_ = ""; return this;
        }

        public String getFromName() {
            return this.fromName_; } 
        public boolean hasFromName() { return this.hasFromName; }

        public OneMsg setFromName(String fromName)
        {
            this.hasFromName = true;
            this.fromName_ = fromName; return this;
        }
        public OneMsg clearFromName() {
            this.hasFromName = false;
            this.fromName_ = ""; return this;
        }

        public String getToId() {
            return this.toId_; } 
        public boolean hasToId() { return this.hasToId; }

        public OneMsg setToId(String toId)
        {
            this.hasToId = true;
            this.toId_ = toId; return this;
        }
        public OneMsg clearToId() {
            this.hasToId = false;
            this.toId_ = ""; return this;
        }

        public long getSeq() {
            return this.seq_; } 
        public boolean hasSeq() { return this.hasSeq; }

        public OneMsg setSeq(long seq)
        {
            this.hasSeq = true;
            this.seq_ = seq; return this;
        }
        public OneMsg clearSeq() {
            this.hasSeq = false;
            this.seq_ = 0L; return this;
        }

        public boolean hasContent() {
            return this.hasContent; } 
        public ObjMsgContent.MsgContent getContent() { return this.content_; }

        /**
         * Rejecting null keeps getContent non-null whenever hasContent is true, which
         * isInitialized, writeTo and getSerializedSize depend on when they dereference it.
         */
        public OneMsg setContent(ObjMsgContent.MsgContent content)
        {
            if (content == null)
            {
                throw new NullPointerException();
            }
            this.hasContent = true;
            this.content_ = content; return this;
        }
        public OneMsg clearContent() {
            this.hasContent = false;
            this.content_ = null; return this;
        }

        public String getView() {
            return this.view_; } 
        public boolean hasView() { return this.hasView; }

        public OneMsg setView(String view)
        {
            this.hasView = true;
            this.view_ = view; return this;
        }
        public OneMsg clearView() {
            this.hasView = false;
            this.view_ = ""; return this;
        }

        public long getServerTime() {
            return this.serverTime_; } 
        public boolean hasServerTime() { return this.hasServerTime; }

        public OneMsg setServerTime(long serverTime)
        {
            this.hasServerTime = true;
            this.serverTime_ = serverTime; return this;
        }
        public OneMsg clearServerTime() {
            this.hasServerTime = false;
            this.serverTime_ = 0L; return this;
        }

        public long getSendTime() {
            return this.sendTime_; } 
        public boolean hasSendTime() { return this.hasSendTime; }

        public OneMsg setSendTime(long sendTime)
        {
            this.hasSendTime = true;
            this.sendTime_ = sendTime; return this;
        }
        public OneMsg clearSendTime() {
            this.hasSendTime = false;
            this.sendTime_ = 0L; return this;
        }

        public boolean getIsRealTime() {
            return this.isRealTime_; } 
        public boolean hasIsRealTime() { return this.hasIsRealTime; }

        public OneMsg setIsRealTime(boolean isRealTime)
        {
            this.hasIsRealTime = true;
            this.isRealTime_ = isRealTime; return this;
        }
        public OneMsg clearIsRealTime() {
            this.hasIsRealTime = false;
            this.isRealTime_ = false; return this;
        }

        /**
         * Returns the list held by this message itself, which may be the immutable empty list when
         * no option has been added.
         */
        public List<String> getOptionsList() {
            return this.options_; } 
        public int getOptionsCount() { return this.options_.size(); }

        public String getOptions(int index)
        {
            return (String)this.options_.get(index);
        }
        /**
         * Replaces an existing entry only, so the index must be below getOptionsCount.
         */
        public OneMsg setOptions(int index, String option) {
            if (option == null)
            {
                throw new NullPointerException();
            }
            this.options_.set(index, option); return this;
        }
        public OneMsg addOptions(String option) {
            if (option == null)
            {
                throw new NullPointerException();
            }
            // An empty list may be the immutable Collections.emptyList(), so a fresh ArrayList
            // replaces it before the add; for example the first addOptions("a") leaves options_ as
            // a one-element ArrayList.
            if (this.options_.isEmpty())
            {
                this.options_ = new ArrayList<>();
            }
            this.options_.add(option); return this;
        }
        public OneMsg clearOptions() {
            this.options_ = Collections.emptyList(); return this;
        }

        public String getMsgTemplate() {
            return this.msgTemplate_; } 
        public boolean hasMsgTemplate() { return this.hasMsgTemplate; }

        public OneMsg setMsgTemplate(String msgTemplate)
        {
            this.hasMsgTemplate = true;
            this.msgTemplate_ = msgTemplate; return this;
        }
        public OneMsg clearMsgTemplate() {
            this.hasMsgTemplate = false;
            this.msgTemplate_ = ""; return this;
        }

        public long getClientMsgID() {
            return this.clientMsgID_; } 
        public boolean hasClientMsgID() { return this.hasClientMsgID; }

        public OneMsg setClientMsgID(long clientMsgID)
        {
            this.hasClientMsgID = true;
            this.clientMsgID_ = clientMsgID; return this;
        }
        public OneMsg clearClientMsgID() {
            this.hasClientMsgID = false;
            this.clientMsgID_ = 0L; return this;
        }

        public String getNotifyText() {
            return this.notifyText_; } 
        public boolean hasNotifyText() { return this.hasNotifyText; }

        public OneMsg setNotifyText(String notifyText)
        {
            this.hasNotifyText = true;
            this.notifyText_ = notifyText; return this;
        }
        public OneMsg clearNotifyText() {
            this.hasNotifyText = false;
            this.notifyText_ = ""; return this;
        }

        public String getCompatibleText() {
            return this.compatibleText_; } 
        public boolean hasCompatibleText() { return this.hasCompatibleText; }

        public OneMsg setCompatibleText(String compatibleText)
        {
            this.hasCompatibleText = true;
            this.compatibleText_ = compatibleText; return this;
        }
        public OneMsg clearCompatibleText() {
            this.hasCompatibleText = false;
            this.compatibleText_ = ""; return this;
        }

        public long getPreviousSeq() {
            return this.previousSeq_; } 
        public boolean hasPreviousSeq() { return this.hasPreviousSeq; }

        public OneMsg setPreviousSeq(long previousSeq)
        {
            this.hasPreviousSeq = true;
            this.previousSeq_ = previousSeq; return this;
        }
        public OneMsg clearPreviousSeq() {
            this.hasPreviousSeq = false;
            this.previousSeq_ = 0L; return this;
        }

        public String getExtra() {
            return this.extra_; } 
        public boolean hasExtra() { return this.hasExtra; }

        public OneMsg setExtra(String extra)
        {
            this.hasExtra = true;
            this.extra_ = extra; return this;
        }
        public OneMsg clearExtra() {
            this.hasExtra = false;
            this.extra_ = ""; return this;
        }

        /**
         * Returns every field to its absent state and default value, and drops the cached size so
         * the next getCachedSize recomputes it.
         */
        public final OneMsg clear() {
            clearChatType();
            clearFromId();
            clearFromName();
            clearToId();
            clearSeq();
            clearContent();
            clearView();
            clearServerTime();
            clearSendTime();
            clearIsRealTime();
            clearOptions();
            clearMsgTemplate();
            clearClientMsgID();
            clearNotifyText();
            clearCompatibleText();
            clearPreviousSeq();
            clearExtra();
            this.cachedSize = -1;
            return this;
        }
        /**
         * Requires content, view, sendTime and isRealTime to be present and the nested content to
         * be initialized; the other thirteen fields are optional. The && chain checks hasContent
         * before getContent(), so an absent content is never dereferenced.
         */
        public final boolean isInitialized() {
            return (this.hasContent) && (this.hasView) && (this.hasSendTime) && (this.hasIsRealTime) && (getContent().isInitialized());
        }

        /**
         * Writes present fields in ascending field-number order, and writes each options entry as
         * a separate field-11 record in list order.
         */
        @Override
        public void writeTo(CodedOutputStreamMicro output) throws IOException
        {
            if (hasChatType()) {
                output.writeInt32(1, getChatType());
            }
            if (hasFromId()) {
                output.writeString(2, getFromId());
            }
            if (hasFromName()) {
                output.writeString(3, getFromName());
            }
            if (hasToId()) {
                output.writeString(4, getToId());
            }
            if (hasSeq()) {
                output.writeUInt64(5, getSeq());
            }
            if (hasContent()) {
                output.writeMessage(6, getContent());
            }
            if (hasView()) {
                output.writeString(7, getView());
            }
            if (hasServerTime()) {
                output.writeUInt64(8, getServerTime());
            }
            if (hasSendTime()) {
                output.writeUInt64(9, getSendTime());
            }
            if (hasIsRealTime()) {
                output.writeBool(10, getIsRealTime());
            }
            Iterator<String> optionIterator = getOptionsList().iterator();
            while (optionIterator.hasNext())
            {
                String option = optionIterator.next();
                output.writeString(11, option);
            }
            if (hasMsgTemplate()) {
                output.writeString(12, getMsgTemplate());
            }
            if (hasClientMsgID()) {
                output.writeUInt64(13, getClientMsgID());
            }
            if (hasNotifyText()) {
                output.writeString(14, getNotifyText());
            }
            if (hasCompatibleText()) {
                output.writeString(15, getCompatibleText());
            }
            if (hasPreviousSeq()) {
                output.writeUInt64(16, getPreviousSeq());
            }
            if (hasExtra())
                output.writeString(17, getExtra());
        }

        /**
         * Computes the size only when none is cached. After a setter call, the value returned may
         * be from before that change until getSerializedSize runs again.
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
         * Sums the tagged encoded size of each present field, following writeTo field by field so
         * the two must change together. It stores the total as the cached size.
         */
        @Override
        public int getSerializedSize()
        {
            int i = 0;
            if (hasChatType()) {
                i += CodedOutputStreamMicro.computeInt32Size(1, getChatType());
            }
            if (hasFromId()) {
                i += CodedOutputStreamMicro.computeStringSize(2, getFromId());
            }
            if (hasFromName()) {
                i += CodedOutputStreamMicro.computeStringSize(3, getFromName());
            }
            if (hasToId()) {
                i += CodedOutputStreamMicro.computeStringSize(4, getToId());
            }
            if (hasSeq()) {
                i += CodedOutputStreamMicro.computeUInt64Size(5, getSeq());
            }
            if (hasContent()) {
                i += CodedOutputStreamMicro.computeMessageSize(6, getContent());
            }
            if (hasView()) {
                i += CodedOutputStreamMicro.computeStringSize(7, getView());
            }
            if (hasServerTime()) {
                i += CodedOutputStreamMicro.computeUInt64Size(8, getServerTime());
            }
            if (hasSendTime()) {
                i += CodedOutputStreamMicro.computeUInt64Size(9, getSendTime());
            }
            if (hasIsRealTime()) {
                i += CodedOutputStreamMicro.computeBoolSize(10, getIsRealTime());
            }
            // Options are measured without tags first, and then one tag byte per entry is added.
            // One byte is enough because field 11 with the length-delimited wire type gives tag
            // 90, which is below 128. For options "ab" and "c", k is 3 plus 2, and 7 bytes are
            // added in total.
            int k = 0;
            Iterator<String> optionIterator = getOptionsList().iterator();
            while (optionIterator.hasNext())
            {
                String option = optionIterator.next();
                k += CodedOutputStreamMicro.computeStringSizeNoTag(option);
            }
            i += k;
            // one tag byte per repeated option
            i += 1 * getOptionsList().size();
            if (hasMsgTemplate()) {
                i += CodedOutputStreamMicro.computeStringSize(12, getMsgTemplate());
            }
            if (hasClientMsgID()) {
                i += CodedOutputStreamMicro.computeUInt64Size(13, getClientMsgID());
            }
            if (hasNotifyText()) {
                i += CodedOutputStreamMicro.computeStringSize(14, getNotifyText());
            }
            if (hasCompatibleText()) {
                i += CodedOutputStreamMicro.computeStringSize(15, getCompatibleText());
            }
            if (hasPreviousSeq()) {
                i += CodedOutputStreamMicro.computeUInt64Size(16, getPreviousSeq());
            }
            if (hasExtra()) {
                i += CodedOutputStreamMicro.computeStringSize(17, getExtra());
            }
            this.cachedSize = i;
            return i;
        }

        /**
         * Reads tags until the end of the input or an unknown field the base class cannot handle,
         * merging into the current values. Scalar and nested fields are overwritten through their
         * setters, so the last occurrence wins, while each options entry is appended after any
         * already present.
         */
        @Override
        public OneMsg mergeFrom(CodedInputStreamMicro input)
                throws IOException
        {
            while (true)
            {
                // Each tag is the field number shifted left three bits plus the wire type. For
                // example, 8 is field 1 with wire type 0 (varint), and 18 is field 2 with wire
                // type 2 (length-delimited).
                int i = input.readTag();
                switch (i)
                {
                    // A zero tag marks the end of the input.
                    case 0:
                        return this;
                    case 8:
                        setChatType(input.readInt32());
                        break;
                    case 18:
                        setFromId(input.readString());
                        break;
                    case 26:
                        setFromName(input.readString());
                        break;
                    case 34:
                        setToId(input.readString());
                        break;
                    case 40:
                        setSeq(input.readUInt64());
                        break;
                    // A fresh nested message is filled and then stored, replacing any content
                    // already set rather than merging into it.
                    case 50:
                        ObjMsgContent.MsgContent msgContent = new ObjMsgContent.MsgContent();
                        input.readMessage(msgContent);
                        setContent(msgContent);
                        break;
                    case 58:
                        setView(input.readString());
                        break;
                    case 64:
                        setServerTime(input.readUInt64());
                        break;
                    case 72:
                        setSendTime(input.readUInt64());
                        break;
                    case 80:
                        setIsRealTime(input.readBool());
                        break;
                    case 90:
                        addOptions(input.readString());
                        break;
                    case 98:
                        setMsgTemplate(input.readString());
                        break;
                    case 104:
                        setClientMsgID(input.readUInt64());
                        break;
                    case 114:
                        setNotifyText(input.readString());
                        break;
                    case 122:
                        setCompatibleText(input.readString());
                        break;
                    // Field 16 with wire type 0 gives 128, whose varint encoding takes two bytes;
                    // the case matches the decoded tag value, not its bytes.
                    case 128:
                        setPreviousSeq(input.readUInt64());
                        break;
                    case 138:
                        setExtra(input.readString());
                        break;
                    default:
                        // Tags not listed here are passed to the base class; if it returns false,
                        // parsing stops and the fields read so far are kept.
                        if (parseUnknownField(input, i))
                        {
                            continue;
                        }
                        return this;
                }
            }
        }

        /**
         * Parses a whole byte array through the byte-array mergeFrom inherited from MessageMicro,
         * which returns the base type and needs the cast.
         */
        public static OneMsg parseFrom(byte[] data) throws InvalidProtocolBufferMicroException
        {
            return (OneMsg)new OneMsg().mergeFrom(data);
        }

        /**
         * Fills a new message from the stream until a zero tag or an unhandled unknown field;
         * isInitialized is not checked here.
         */
        public static OneMsg parseFrom(CodedInputStreamMicro input) throws IOException
        {
            return new OneMsg().mergeFrom(input);
        }
    }
}
