/*
 * Defines four hand-written protobuf-micro message classes plus integer constants for compression
 * and symmetric encryption methods. Each message keeps every field as a value paired with a "has"
 * flag. Setters raise the flag, and writeTo and getSerializedSize include only flagged fields.
 * mergeFrom reads tags until the stream ends and routes each known tag to a setter or adder.
 * ChannelInfo embeds a PubKeyInfo as a length-delimited sub-message. Every message memoises its
 * encoded size in cachedSize, which only getSerializedSize and clear update.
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

/**
 * Final holder class with no instance state; it only carries the constants and the nested message
 * types.
 */
public final class ProAccProtocol {
    // 数据压缩方式
    public static final int COMPRESS_METHOD_NONE = 0;
    public static final int COMPRESS_METHOD_ZIP = 1;

    // 对称加密方式
    public static final int SYM_METHOD_NONE = 0;
    public static final int SYM_METHOD_AES = 1;
    public static final int SYM_METHOD_DES = 2;

    /**
     * Private so the holder is never instantiated; all members are static.
     */
    private ProAccProtocol() {
    }

    /**
     * Message with two required int32 fields (1, 2), an optional bytes field (3) and an optional
     * int32 field (4), as enforced by isInitialized.
     */
    public static final class S2Data extends MessageMicro {
        public static final int SYMCRYPTTYPE_FIELD_NUMBER = 1;
        public static final int COMPRESSTYPE_FIELD_NUMBER = 2;
        public static final int SVRPUBKEY_FIELD_NUMBER = 3;
        public static final int SHAREKEYLEN_FIELD_NUMBER = 4;
        /**
         * The flag, not the value, decides presence: an explicit setSymcryptType(0) is still
         * written, while an unset field with the same default 0 is not.
         */
        private boolean hasSymcryptType;
        private int symcryptType_ = 0;
        public boolean hasSymcryptType() { return hasSymcryptType; }
        public int getSymcryptType() { return symcryptType_; }
        /**
         * Returns this so setters can be chained; the value is stored as given, with no range
         * check.
         */
        public S2Data setSymcryptType(int value) {
            hasSymcryptType = true;
            symcryptType_ = value;
            return this;
        }
        /**
         * Restores both the flag and the default, so a cleared field behaves exactly like one that
         * was never set.
         */
        public S2Data clearSymcryptType() {
            hasSymcryptType = false;
            symcryptType_ = 0;
            return this;
        }
        
        private boolean hasCompressType;
        private int compressType_ = 0;
        public boolean hasCompressType() { return hasCompressType; }
        public int getCompressType() { return compressType_; }
        public S2Data setCompressType(int value) {
            hasCompressType = true;
            compressType_ = value;
            return this;
        }
        public S2Data clearCompressType() {
            hasCompressType = false;
            compressType_ = 0;
            return this;
        }
        
        private boolean hasSvrPubKey;
        /**
         * Starts as the shared empty byte string rather than null, so getSvrPubKey returns a
         * non-null value before anything is set.
         */
        private ByteStringMicro svrPubKey_ = ByteStringMicro.EMPTY;
        public boolean hasSvrPubKey() { return hasSvrPubKey; }
        public ByteStringMicro getSvrPubKey() { return svrPubKey_; }
        public S2Data setSvrPubKey(ByteStringMicro value) {
            hasSvrPubKey = true;
            svrPubKey_ = value;
            return this;
        }
        public S2Data clearSvrPubKey() {
            hasSvrPubKey = false;
            svrPubKey_ = ByteStringMicro.EMPTY;
            return this;
        }
        
        private boolean hasShareKeyLen;
        private int shareKeyLen_ = 0;
        public boolean hasShareKeyLen() { return hasShareKeyLen; }
        public int getShareKeyLen() { return shareKeyLen_; }
        public S2Data setShareKeyLen(int value) {
            hasShareKeyLen = true;
            shareKeyLen_ = value;
            return this;
        }
        public S2Data clearShareKeyLen() {
            hasShareKeyLen = false;
            shareKeyLen_ = 0;
            return this;
        }
        
        /**
         * Also resets cachedSize to -1, because the previously computed size no longer matches the
         * now-empty message.
         */
        public final S2Data clear() {
            clearSymcryptType();
            clearCompressType();
            clearSvrPubKey();
            clearShareKeyLen();
            cachedSize = -1;
            return this;
        }
        
        /**
         * -1 means "not computed yet"; getSerializedSize overwrites it, and the setters leave it
         * untouched.
         */
        private int cachedSize = -1;
        
        /**
         * Only fields 1 and 2 are required; svrPubKey and shareKeyLen may be absent in a complete
         * message.
         */
        public final boolean isInitialized() {
            if (!hasSymcryptType)
                return false;
            if (!hasCompressType)
                return false;
            return true;
        }
        
        /**
         * Writes the set fields in ascending field-number order, each with its tag and value;
         * unset fields produce no bytes at all.
         */
        public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (hasSymcryptType()) {
                output.writeInt32(1, getSymcryptType());
            }
            if (hasCompressType()) {
                output.writeInt32(2, getCompressType());
            }
            if (hasSvrPubKey()) {
                output.writeBytes(3, getSvrPubKey());
            }
            if (hasShareKeyLen()) {
                output.writeInt32(4, getShareKeyLen());
            }
        }

        /**
         * Computes the size on first use, then returns the stored value without walking the fields
         * again.
         */
        public int getCachedSize() {
            if (cachedSize < 0) getSerializedSize();
            return cachedSize;
        }
        
        /**
         * Sums the tag-plus-value cost of each set field. Example: symcryptType=1 and
         * compressType=0 each cost 1 tag byte plus 1 varint byte, so the total is 4; a 65-byte
         * svrPubKey would add 1 tag, 1 length and 65 data bytes, which is 67 more.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasSymcryptType()) {
                size += CodedOutputStreamMicro
                        .computeInt32Size(1, getSymcryptType());
            }
            if (hasCompressType()) {
                size += CodedOutputStreamMicro
                        .computeInt32Size(2, getCompressType());
            }
            if (hasSvrPubKey()) {
                size += CodedOutputStreamMicro
                        .computeBytesSize(3, getSvrPubKey());
            }
            if (hasShareKeyLen()) {
                size += CodedOutputStreamMicro
                        .computeInt32Size(4, getShareKeyLen());
            }
            cachedSize = size;
            return size;
        }
        
        @Override
        public S2Data mergeFrom(CodedInputStreamMicro input)
                throws IOException {
            // Merges into the current instance without clearing it first. A scalar seen again
            // overwrites the earlier value, so the last occurrence wins.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 marks the end of input, so the message read so far is returned.
                    case 0:
                        return this;
                    // Unrecognised tags go to the base class; when parseUnknownField returns
                    // false, parsing stops and the partly filled message is returned.
                    default: {
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // A tag is (fieldNumber << 3) | wireType: 8 = field 1 with wire type 0
                    // (varint), 16 = field 2 varint, 32 = field 4 varint.
                    case 8: {
                        setSymcryptType(input.readInt32());
                        break;
                    }
                    case 16: {
                        setCompressType(input.readInt32());
                        break;
                    }
                    // 26 = (3 << 3) | 2, field 3 with wire type 2 (length-delimited), which
                    // matches the bytes type of svrPubKey.
                    case 26: {
                        setSvrPubKey(input.readBytes());
                        break;
                    }
                    case 32: {
                        setShareKeyLen(input.readInt32());
                        break;
                    }
                }
            }
        }
                                                                
        /**
         * Builds a fresh instance and fills it through the base class's byte-array mergeFrom; the
         * cast narrows the returned type back to S2Data.
         */
        public static S2Data parseFrom(byte[] data)
                throws InvalidProtocolBufferMicroException {
            return (S2Data) new S2Data().mergeFrom(data);
        }
        
        /**
         * Same as the byte-array form, but it reads from an existing coded stream, consuming tags
         * until the end marker or a stop from the unknown-field path.
         */
        public static S2Data parseFrom(CodedInputStreamMicro input)
                throws IOException {
            return (S2Data) new S2Data().mergeFrom(input);
        }


    }

    /**
     * Message whose first three int32 fields are all required, with an optional bytes field 4
     * carrying clientInfo.
     */
    public static final class S1Data extends MessageMicro {
        public static final int VER_FIELD_NUMBER = 1;
        public static final int ENCINDEX_FIELD_NUMBER = 2;
        public static final int NSINDEX_FIELD_NUMBER = 3;
        public static final int CLIENTINFO_FIELD_NUMBER = 4;
        private boolean hasVer;
        private int ver_ = 0;
        public boolean hasVer() { return hasVer; }
        public int getVer() { return ver_; }
        public S1Data setVer(int value) {
            hasVer = true;
            ver_ = value;
            return this;
        }
        public S1Data clearVer() {
            hasVer = false;
            ver_ = 0;
            return this;
        }
        
        /**
         * Same flag-plus-value pattern as ver; the default 0 applies only while hasEncIndex is
         * false.
         */
        private boolean hasEncIndex;
        private int encIndex_ = 0;
        public boolean hasEncIndex() { return hasEncIndex; }
        public int getEncIndex() { return encIndex_; }
        public S1Data setEncIndex(int value) {
            hasEncIndex = true;
            encIndex_ = value;
            return this;
        }
        public S1Data clearEncIndex() {
            hasEncIndex = false;
            encIndex_ = 0;
            return this;
        }
        
        private boolean hasNSindex;
        private int nSindex_ = 0;
        public boolean hasNSindex() { return hasNSindex; }
        public int getNSindex() { return nSindex_; }
        public S1Data setNSindex(int value) {
            hasNSindex = true;
            nSindex_ = value;
            return this;
        }
        public S1Data clearNSindex() {
            hasNSindex = false;
            nSindex_ = 0;
            return this;
        }
        
        private boolean hasClientInfo;
        private ByteStringMicro clientInfo_ = ByteStringMicro.EMPTY;
        public boolean hasClientInfo() { return hasClientInfo; }
        public ByteStringMicro getClientInfo() { return clientInfo_; }
        public S1Data setClientInfo(ByteStringMicro value) {
            hasClientInfo = true;
            clientInfo_ = value;
            return this;
        }
        public S1Data clearClientInfo() {
            hasClientInfo = false;
            clientInfo_ = ByteStringMicro.EMPTY;
            return this;
        }
        
        /**
         * Clears all four fields and invalidates cachedSize so the next getCachedSize recomputes
         * from scratch.
         */
        public final S1Data clear() {
            clearVer();
            clearEncIndex();
            clearNSindex();
            clearClientInfo();
            cachedSize = -1;
            return this;
        }
        
        private int cachedSize = -1;
        
        /**
         * All of ver, encIndex and nSindex must be set; clientInfo is the only optional field.
         */
        public final boolean isInitialized() {
            if (!hasVer)
                return false;
            if (!hasEncIndex)
                return false;
            if (!hasNSindex)
                return false;
            return true;
        }
        
        /**
         * Field order 1 to 4 matches the field-number constants above, so the encoder emits fields
         * in ascending order.
         */
        public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (hasVer()) {
                output.writeInt32(1, getVer());
            }
            if (hasEncIndex()) {
                output.writeInt32(2, getEncIndex());
            }
            if (hasNSindex()) {
                output.writeInt32(3, getNSindex());
            }
            if (hasClientInfo()) {
                output.writeBytes(4, getClientInfo());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0) getSerializedSize();
            return cachedSize;
        }
        
        /**
         * Example: ver=1, encIndex=2, nSindex=3 with no clientInfo gives three fields of 2 bytes
         * each, so the size is 6. A negative int32 costs 10 value bytes because it is
         * sign-extended to 64 bits.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasVer()) {
                size += CodedOutputStreamMicro
                        .computeInt32Size(1, getVer());
            }
            if (hasEncIndex()) {
                size += CodedOutputStreamMicro
                        .computeInt32Size(2, getEncIndex());
            }
            if (hasNSindex()) {
                size += CodedOutputStreamMicro
                        .computeInt32Size(3, getNSindex());
            }
            if (hasClientInfo()) {
                size += CodedOutputStreamMicro
                        .computeBytesSize(4, getClientInfo());
            }
            cachedSize = size;
            return size;
        }
        
        @Override
        public S1Data mergeFrom(CodedInputStreamMicro input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        setVer(input.readInt32());
                        break;
                    }
                    case 16: {
                        setEncIndex(input.readInt32());
                        break;
                    }
                    // Here field 3 is a varint, so its tag is (3 << 3) | 0 = 24, unlike S2Data
                    // where field 3 is bytes (26).
                    case 24: {
                        setNSindex(input.readInt32());
                        break;
                    }
                    // 34 = (4 << 3) | 2: field 4 with wire type 2, read as raw bytes.
                    case 34: {
                        setClientInfo(input.readBytes());
                        break;
                    }
                }
            }
        }
                                                                
        /**
         * Creates a new S1Data for each call, so nothing carries over from earlier parses.
         */
        public static S1Data parseFrom(byte[] data)
                throws InvalidProtocolBufferMicroException {
            return (S1Data) new S1Data().mergeFrom(data);
        }
        
        public static S1Data parseFrom(CodedInputStreamMicro input)
                throws IOException {
            return (S1Data) new S1Data().mergeFrom(input);
        }
    }

    /**
     * Message with an optional nested PubKeyInfo (field 1) and two repeated int32 lists (fields 2
     * and 3).
     */
    public static final class ChannelInfo extends MessageMicro {
        public static final int PUBKEY_FIELD_NUMBER = 1;
        public static final int BUSISUPPORTENCRYPTTYPE_FIELD_NUMBER = 2;
        public static final int BUSISUPPORTCOMPRESSTYPE_FIELD_NUMBER = 3;
        private boolean hasPubKey;
        private PubKeyInfo pubKey_ = null;
        public boolean hasPubKey() { return hasPubKey; }
        public PubKeyInfo getPubKey() { return pubKey_; }
        /**
         * Rejects null with a NullPointerException, so hasPubKey being true guarantees getPubKey
         * is non-null; isInitialized and writeTo depend on this.
         */
        public ChannelInfo setPubKey(PubKeyInfo value) {
            if (value == null) {
              throw new NullPointerException();
            }
            hasPubKey = true;
            pubKey_ = value;
            return this;
        }
        public ChannelInfo clearPubKey() {
            hasPubKey = false;
            pubKey_ = null;
            return this;
        }
        
        /**
         * An unset list is the shared immutable empty list, and the first add swaps in a mutable
         * ArrayList.
         */
        private List<Integer> busiSupportEncryptType_ = Collections.emptyList();
        /**
         * Returns the stored list object itself, which is the immutable empty list while no
         * element has been added.
         */
        public List<Integer> getBusiSupportEncryptTypeList() { return busiSupportEncryptType_; }
        public int getBusiSupportEncryptTypeCount() { return busiSupportEncryptType_.size(); }
        public int getBusiSupportEncryptType(int index) { return busiSupportEncryptType_.get(index); }
        /**
         * Replaces an existing element only. On an empty list any index is out of range, so values
         * must first be added with addBusiSupportEncryptType.
         */
        public ChannelInfo setBusiSupportEncryptType(int index, int value) {
            busiSupportEncryptType_.set(index, value);
            return this;
        }
        /**
         * The isEmpty check swaps the immutable empty list for an ArrayList before the first add,
         * since adding to Collections.emptyList() would throw.
         */
        public ChannelInfo addBusiSupportEncryptType(int value) {
            if (busiSupportEncryptType_.isEmpty()) {
                busiSupportEncryptType_ = new ArrayList<Integer>();
            }
            busiSupportEncryptType_.add(value);
            return this;
        }
        /**
         * Drops all elements by pointing back at the shared empty list instead of emptying the
         * current ArrayList.
         */
        public ChannelInfo clearBusiSupportEncryptType() {
            busiSupportEncryptType_ = Collections.emptyList();;
            return this;
        }
        
        /**
         * Same lazy-list scheme as busiSupportEncryptType_, for field 3.
         */
        private List<Integer> busiSupportCompressType_ = Collections.emptyList();
        public List<Integer> getBusiSupportCompressTypeList() { return busiSupportCompressType_; }
        public int getBusiSupportCompressTypeCount() { return busiSupportCompressType_.size(); }
        public int getBusiSupportCompressType(int index) { return busiSupportCompressType_.get(index); }
        public ChannelInfo setBusiSupportCompressType(int index, int value) {
            busiSupportCompressType_.set(index, value);
            return this;
        }
        public ChannelInfo addBusiSupportCompressType(int value) {
            if (busiSupportCompressType_.isEmpty()) {
                busiSupportCompressType_ = new ArrayList<Integer>();
            }
            busiSupportCompressType_.add(value);
            return this;
        }
        public ChannelInfo clearBusiSupportCompressType() {
            busiSupportCompressType_ = Collections.emptyList();;
            return this;
        }
        
        /**
         * Resets the nested message reference, both lists and the size cache in one call.
         */
        public final ChannelInfo clear() {
            clearPubKey();
            clearBusiSupportEncryptType();
            clearBusiSupportCompressType();
            cachedSize = -1;
            return this;
        }
        
        private int cachedSize = -1;

        /**
         * Has no required fields of its own; it is incomplete only when a pubKey is present and
         * that PubKeyInfo lacks one of its required fields.
         */
        public final boolean isInitialized() {
            if (hasPubKey()) {
                if (!getPubKey().isInitialized()) {
                    return false;
                }
            }
            return true;
        }
        
        /**
         * The repeated fields are written unpacked: each element gets its own tag (16 or 24)
         * followed by its varint, in list order.
         */
        public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (hasPubKey()) {
                output.writeMessage(1, getPubKey());
            }
            for (int element : getBusiSupportEncryptTypeList()) {
                output.writeInt32(2, element);
            }
            for (int element : getBusiSupportCompressTypeList()) {
                output.writeInt32(3, element);
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0) getSerializedSize();
            return cachedSize;
        }
        
        public int getSerializedSize() {
            int size = 0;
            if (hasPubKey()) {
                size += CodedOutputStreamMicro
                        .computeMessageSize(1, getPubKey());
            }
            {
                // Varint bytes of the values only; the per-element tag bytes are added separately
                // below.
                int dataSize = 0;
                for (int element : getBusiSupportEncryptTypeList()) {
                    dataSize += CodedOutputStreamMicro
                            .computeInt32SizeNoTag(element);
                }
                size += dataSize;
                // Tags 16 and 24 are below 128, so each fits in one varint byte. Example: encrypt
                // types [1, 2] give dataSize 2 plus 2 tag bytes, for 4 in total.
                size += 1 * getBusiSupportEncryptTypeList().size();;
            }
            {
                int dataSize = 0;
                for (int element : getBusiSupportCompressTypeList()) {
                    dataSize += CodedOutputStreamMicro
                            .computeInt32SizeNoTag(element);
                }
                size += dataSize;
                size += 1 * getBusiSupportCompressTypeList().size();;
            }
            cachedSize = size;
            return size;
        }
        
        @Override
        public ChannelInfo mergeFrom(CodedInputStreamMicro input)
                throws IOException {
            // Repeated fields append on every matching tag, so merging into a non-empty instance
            // extends the lists rather than replacing them.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // 10 = (1 << 3) | 2, a length-delimited sub-message. A new PubKeyInfo is
                    // filled and then set, so a second occurrence replaces the first instead of
                    // merging into it.
                    case 10: {
                        PubKeyInfo localPubKeyInfo = new PubKeyInfo();
                        input.readMessage(localPubKeyInfo);
                        setPubKey(localPubKeyInfo);
                        break;
                    }
                    // Tag 16 (field 2, varint) yields one element per occurrence, which matches
                    // the unpacked form writeTo produces.
                    case 16: {
                        addBusiSupportEncryptType(input.readInt32());
                        break;
                    }
                    case 24: {
                        addBusiSupportCompressType(input.readInt32());
                        break;
                    }
                }
            }
        }


        /**
         * Starts from an empty ChannelInfo, so the lists contain only elements read from data.
         */
        public static ChannelInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferMicroException {
            return (ChannelInfo) new ChannelInfo().mergeFrom(data);
        }
        
        public static ChannelInfo parseFrom(CodedInputStreamMicro input)
                throws IOException {
            return (ChannelInfo) new ChannelInfo().mergeFrom(input);
        }

    }

    /**
     * Message that pairs an int32 nUindex (field 1) with a clientPubKey byte string (field 2);
     * both are required.
     */
    public static final class PubKeyInfo extends MessageMicro {
        public static final int NUINDEX_FIELD_NUMBER = 1;
        public static final int CLIENTPUBKEY_FIELD_NUMBER = 2;
        private boolean hasNUindex;
        private int nUindex_ = 0;
        public boolean hasNUindex() { return hasNUindex; }
        public int getNUindex() { return nUindex_; }
        public PubKeyInfo setNUindex(int value) {
            hasNUindex = true;
            nUindex_ = value;
            return this;
        }
        public PubKeyInfo clearNUindex() {
            hasNUindex = false;
            nUindex_ = 0;
            return this;
        }
        
        private boolean hasClientPubKey;
        private ByteStringMicro clientPubKey_ = ByteStringMicro.EMPTY;
        public boolean hasClientPubKey() { return hasClientPubKey; }
        public ByteStringMicro getClientPubKey() { return clientPubKey_; }
        public PubKeyInfo setClientPubKey(ByteStringMicro value) {
            hasClientPubKey = true;
            clientPubKey_ = value;
            return this;
        }
        public PubKeyInfo clearClientPubKey() {
            hasClientPubKey = false;
            clientPubKey_ = ByteStringMicro.EMPTY;
            return this;
        }
        
        public final PubKeyInfo clear() {
            clearNUindex();
            clearClientPubKey();
            cachedSize = -1;
            return this;
        }
        
        private int cachedSize = -1;
        
        /**
         * Both fields must be present. A ChannelInfo that holds this message is therefore complete
         * only when both fields are set here.
         */
        public final boolean isInitialized() {
            if (!hasNUindex)
                return false;
            if (!hasClientPubKey)
                return false;
            return true;
        }
        
        /**
         * Writes only the flagged fields; when this message is nested, ChannelInfo.writeTo wraps
         * this output in a length prefix.
         */
        public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (hasNUindex()) {
                output.writeInt32(1, getNUindex());
            }
            if (hasClientPubKey()) {
                output.writeBytes(2, getClientPubKey());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0) getSerializedSize();
            return cachedSize;
        }
        
        /**
         * Example: nUindex=1 and a 32-byte clientPubKey give 2 bytes for field 1 plus 1 tag, 1
         * length and 32 data bytes, so the size is 36.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasNUindex()) {
                size += CodedOutputStreamMicro
                        .computeInt32Size(1, getNUindex());
            }
            if (hasClientPubKey()) {
                size += CodedOutputStreamMicro
                        .computeBytesSize(2, getClientPubKey());
            }
            cachedSize = size;
            return size;
        }
        
        @Override
        public PubKeyInfo mergeFrom(CodedInputStreamMicro input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        setNUindex(input.readInt32());
                        break;
                    }
                    // 18 = (2 << 3) | 2, the length-delimited encoding used for the clientPubKey
                    // bytes.
                    case 18: {
                        setClientPubKey(input.readBytes());
                        break;
                    }
                }
            }
        }
                                                                
        /**
         * Parses a standalone PubKeyInfo. When the message is nested, ChannelInfo.mergeFrom fills
         * it through readMessage instead.
         */
        public static PubKeyInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferMicroException {
            return (PubKeyInfo) new PubKeyInfo().mergeFrom(data);
        }
        
        public static PubKeyInfo parseFrom(CodedInputStreamMicro input)
                throws IOException {
            return (PubKeyInfo) new PubKeyInfo().mergeFrom(input);
        }
    }
}
