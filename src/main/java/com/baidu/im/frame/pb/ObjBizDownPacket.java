/*
 * Holds a protocol buffer message for a downstream business packet, built on the micro protobuf
 * runtime. It carries a required int32 packet type plus an optional business code, byte payload
 * and chunk id. Each field pairs a value with a presence flag: setters raise the flag, clear
 * methods lower it and restore the default, and only flagged fields are written or counted in the
 * size. Parsing reads tags in a loop and routes each value through the matching setter, so a
 * decoded message reports presence the same way a built one does.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

public final class ObjBizDownPacket {
  /**
   * The outer class only serves as a namespace, and its private constructor keeps it from being
   * instantiated.
   */
  private ObjBizDownPacket() {}
  public static final class BizDownPackage extends
      MessageMicro {

    // required int32 packetType = 1 [default = 1];
    public static final int PACKETTYPE_FIELD_NUMBER = 1;
    private boolean hasPacketType;
    /**
     * Defaults to 1 even when unset, so getPacketType returns 1 on a fresh or cleared message
     * while hasPacketType stays false.
     */
    private int packetType_ = 1;
    public boolean hasPacketType() { return hasPacketType; }
    public int getPacketType() { return packetType_; }
    public BizDownPackage setPacketType(int value) {
      hasPacketType = true;
      packetType_ = value;
      return this;
    }
    public BizDownPackage clearPacketType() {
      hasPacketType = false;
      packetType_ = 1;
      return this;
    }

    // optional uint32 bizCode = 2;
    public static final int BIZCODE_FIELD_NUMBER = 2;
    private boolean hasBizCode;
    private int bizCode_ = 0;
    public boolean hasBizCode() { return hasBizCode; }
    public int getBizCode() { return bizCode_; }
    public BizDownPackage setBizCode(int value) {
      hasBizCode = true;
      bizCode_ = value;
      return this;
    }
    public BizDownPackage clearBizCode() {
      hasBizCode = false;
      bizCode_ = 0;
      return this;
    }

    // optional bytes bizData = 3;
    public static final int BIZDATA_FIELD_NUMBER = 3;
    private boolean hasBizData;
    private ByteStringMicro bizData_ = ByteStringMicro.EMPTY;
    public boolean hasBizData() { return hasBizData; }
    public ByteStringMicro getBizData() { return bizData_; }
    public BizDownPackage setBizData(ByteStringMicro value) {
      hasBizData = true;
      bizData_ = value;
      return this;
    }
    public BizDownPackage clearBizData() {
      hasBizData = false;
      bizData_ = ByteStringMicro.EMPTY;
      return this;
    }

    // optional uint32 chunkId = 4;
    public static final int CHUNKID_FIELD_NUMBER = 4;
    private boolean hasChunkId;
    private int chunkId_ = 0;
    public boolean hasChunkId() { return hasChunkId; }
    public int getChunkId() { return chunkId_; }
    public BizDownPackage setChunkId(int value) {
      hasChunkId = true;
      chunkId_ = value;
      return this;
    }
    public BizDownPackage clearChunkId() {
      hasChunkId = false;
      chunkId_ = 0;
      return this;
    }

    public final BizDownPackage clear() {
      clearPacketType();
      clearBizCode();
      clearBizData();
      clearChunkId();
      // Resetting to -1 makes the next getCachedSize recompute instead of returning the size of
      // the fields just cleared.
      cachedSize = -1;
      return this;
    }

    /**
     * A value of -1 means the size is not yet computed. Only getSerializedSize and clear touch it
     * and setters do not, so after a change getCachedSize keeps returning the old size until
     * getSerializedSize runs again.
     */
    private int cachedSize = -1;

    /**
     * Only packetType is required; the other three fields may be absent.
     */
    public final boolean isInitialized() {
      if (!hasPacketType) return false;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output)
        throws java.io.IOException {
      // Fields are written in field-number order and only when flagged, so a field set explicitly
      // to its default value is still written.
      if (hasPacketType()) {
        output.writeInt32(1, getPacketType());
      }
      if (hasBizCode()) {
        output.writeUInt32(2, getBizCode());
      }
      if (hasBizData()) {
        output.writeBytes(3, getBizData());
      }
      if (hasChunkId()) {
        output.writeUInt32(4, getChunkId());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) getSerializedSize();
      return cachedSize;
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasPacketType()) {
        // For example, packetType 1 costs one tag byte plus one varint byte, 2 in total. A
        // negative int32 is sign-extended to ten value bytes.
        size += CodedOutputStreamMicro.computeInt32Size(1, getPacketType());
      }
      if (hasBizCode()) {
        size += CodedOutputStreamMicro.computeUInt32Size(2, getBizCode());
      }
      if (hasBizData()) {
        size += CodedOutputStreamMicro.computeBytesSize(3, getBizData());
      }
      if (hasChunkId()) {
        size += CodedOutputStreamMicro.computeUInt32Size(4, getChunkId());
      }
      cachedSize = size;
      return size;
    }

    @Override
    public BizDownPackage mergeFrom(CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        // A tag is the field number shifted left three bits, ORed with the wire type. 8, 16 and 32
        // are fields 1, 2 and 4 as varints, 26 is field 3 length-delimited, and 0 marks the end of
        // input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unrecognised tags are passed to parseUnknownField, and parsing stops and returns the
            // fields read so far when it reports false.
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            // Going through the setter raises the presence flag. If a tag repeats, the later value
            // overwrites the earlier one.
            setPacketType(input.readInt32());
            break;
          }
          case 16: {
            setBizCode(input.readUInt32());
            break;
          }
          case 26: {
            setBizData(input.readBytes());
            break;
          }
          case 32: {
            setChunkId(input.readUInt32());
            break;
          }
        }
      }
    }


    public static BizDownPackage parseFrom(byte[] data)
        throws InvalidProtocolBufferMicroException {
      return ((BizDownPackage) new BizDownPackage().mergeFrom(data));
    }

    public static BizDownPackage parseFrom(CodedInputStreamMicro input)
        throws java.io.IOException {
      // isInitialized is not checked here, so a result may lack packetType.
      return new BizDownPackage().mergeFrom(input);
    }
  }


}
