/*
 * Holds the two wire messages for sending one message: a request that wraps a single OneMsg, and a
 * response that carries three optional unsigned 64-bit numbers. Each field has a has-flag beside
 * its value. writeTo and getSerializedSize emit only the fields whose flag is set. mergeFrom fills
 * fields through the same setters, so a parsed object and a built one behave alike.
 * getSerializedSize stores its result in cachedSize, and getCachedSize reuses that value until
 * clear resets it to -1.
 */
package com.baidu.im.frame.pb;

public final class ProSendMsg {

	private ProSendMsg() {
	}

	public static final class SendMsgReq extends
			com.google.protobuf.micro.MessageMicro {

		/**
		 * The request counts as complete only when msg is set and the nested OneMsg also reports
		 * complete, so an incomplete OneMsg fails the check too.
		 */
		public final boolean isInitialized() {
			if (!hasMsg) {
				return false;
			}
			if (!getMsg().isInitialized()) {
				return false;
			}
			return true;
		}

		public static final int MSG_FIELD_NUMBER = 1;
		private boolean hasMsg;
		/**
		 * msg_ is null whenever hasMsg is false; setMsg and clearMsg change the two together.
		 */
		private com.baidu.im.frame.pb.ObjOneMsg.OneMsg msg_ = null;

		public boolean hasMsg() {
			return hasMsg;
		}

		public com.baidu.im.frame.pb.ObjOneMsg.OneMsg getMsg() {
			return msg_;
		}

		public SendMsgReq setMsg(
				com.baidu.im.frame.pb.ObjOneMsg.OneMsg value) {
			// A null message is rejected before the flag is set, so hasMsg being true always comes
			// with a non-null msg_.
			if (value == null) {
				throw new NullPointerException();
			}
			hasMsg = true;
			msg_ = value;
			return this;
		}

		public SendMsgReq clearMsg() {
			hasMsg = false;
			msg_ = null;
			return this;
		}

		public final SendMsgReq clear() {
			clearMsg();
			// -1 marks the size as not yet computed, so the next getCachedSize recomputes it.
			cachedSize = -1;
			return this;
		}

		/**
		 * Setters leave this value untouched, so after changing a field, call getSerializedSize to
		 * refresh it rather than relying on getCachedSize.
		 */
		private int cachedSize = -1;

		public void writeTo(
				com.google.protobuf.micro.CodedOutputStreamMicro output)
				throws java.io.IOException {
			if (hasMsg()) {
				output.writeMessage(1, getMsg());
			}
		}

		public int getCachedSize() {
			if (cachedSize < 0) {
				// Compute the size.
				getSerializedSize();
			}
			return cachedSize;
		}

		public int getSerializedSize() {
			int size = 0;
			if (hasMsg()) {
				size += com.google.protobuf.micro.CodedOutputStreamMicro
						.computeMessageSize(1, getMsg());
			}
			cachedSize = size;
			return size;
		}

		public SendMsgReq mergeFrom(
				com.google.protobuf.micro.CodedInputStreamMicro input)
				throws java.io.IOException {
			// Reads tags until the input ends (tag 0) or parseUnknownField returns false, and
			// returns whatever has been read by then; a known field seen again overwrites the
			// earlier value.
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
				// Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), the length-delimited form
				// of a nested message; a fresh OneMsg is filled and then replaces msg_, so if
				// field 1 repeats, only the last one is kept.
				case 10: {
					com.baidu.im.frame.pb.ObjOneMsg.OneMsg value = new com.baidu.im.frame.pb.ObjOneMsg.OneMsg();
					input.readMessage(value);
					setMsg(value);
					break;
				}
				}
			}
		}

		public static SendMsgReq parseFrom(byte[] data)
				throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
			// Fills a new request from the whole array through the inherited byte-array mergeFrom;
			// the cast narrows its return type.
			return (SendMsgReq) new SendMsgReq().mergeFrom(data);
		}

		public static SendMsgReq parseFrom(
				com.google.protobuf.micro.CodedInputStreamMicro input)
				throws java.io.IOException {
			return new SendMsgReq().mergeFrom(input);
		}
	}

	public static final class SendMsgRsp extends
			com.google.protobuf.micro.MessageMicro {

		/**
		 * Every response field is optional, so any instance counts as complete.
		 */
		public final boolean isInitialized() {
			return true;
		}

		public static final int SEQ_FIELD_NUMBER = 1;
		private boolean hasSeq;
		/**
		 * An unset field reads as 0, so use hasSeq to tell an absent seq from a real 0; the other
		 * two fields work the same way.
		 */
		private long seq_ = 0L;

		public boolean hasSeq() {
			return hasSeq;
		}

		public long getSeq() {
			return seq_;
		}

		public SendMsgRsp setSeq(long value) {
			hasSeq = true;
			seq_ = value;
			return this;
		}

		public SendMsgRsp clearSeq() {
			hasSeq = false;
			seq_ = 0L;
			return this;
		}

		public static final int SERVERTIME_FIELD_NUMBER = 2;
		private boolean hasServerTime;
		private long serverTime_ = 0L;

		public boolean hasServerTime() {
			return hasServerTime;
		}

		public long getServerTime() {
			return serverTime_;
		}

		public SendMsgRsp setServerTime(long value) {
			hasServerTime = true;
			serverTime_ = value;
			return this;
		}

		public SendMsgRsp clearServerTime() {
			hasServerTime = false;
			serverTime_ = 0L;
			return this;
		}

		public static final int PREVIOUSSEQ_FIELD_NUMBER = 3;
		private boolean hasPreviousSeq;
		private long previousSeq_ = 0L;

		public boolean hasPreviousSeq() {
			return hasPreviousSeq;
		}

		public long getPreviousSeq() {
			return previousSeq_;
		}

		public SendMsgRsp setPreviousSeq(long value) {
			hasPreviousSeq = true;
			previousSeq_ = value;
			return this;
		}

		public SendMsgRsp clearPreviousSeq() {
			hasPreviousSeq = false;
			previousSeq_ = 0L;
			return this;
		}

		public final SendMsgRsp clear() {
			clearSeq();
			clearServerTime();
			clearPreviousSeq();
			cachedSize = -1;
			return this;
		}

		private int cachedSize = -1;

		public void writeTo(
				com.google.protobuf.micro.CodedOutputStreamMicro output)
				throws java.io.IOException {
			if (hasSeq()) {
				// Values are written as unsigned varints, so a negative long takes the full ten
				// bytes on the wire.
				output.writeUInt64(1, getSeq());
			}
			if (hasServerTime()) {
				output.writeUInt64(2, getServerTime());
			}
			if (hasPreviousSeq()) {
				output.writeUInt64(3, getPreviousSeq());
			}
		}

		public int getCachedSize() {
			if (cachedSize < 0) {
				// Compute the size.
				getSerializedSize();
			}
			return cachedSize;
		}

		public int getSerializedSize() {
			int size = 0;
			if (hasSeq()) {
				size += com.google.protobuf.micro.CodedOutputStreamMicro
						.computeUInt64Size(1, getSeq());
			}
			if (hasServerTime()) {
				size += com.google.protobuf.micro.CodedOutputStreamMicro
						.computeUInt64Size(2, getServerTime());
			}
			if (hasPreviousSeq()) {
				size += com.google.protobuf.micro.CodedOutputStreamMicro
						.computeUInt64Size(3, getPreviousSeq());
			}
			cachedSize = size;
			return size;
		}

		public SendMsgRsp mergeFrom(
				com.google.protobuf.micro.CodedInputStreamMicro input)
				throws java.io.IOException {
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
				// Tags 8, 16 and 24 are fields 1, 2 and 3 with wire type 0 (varint): 1 << 3 = 8, 2
				// << 3 = 16, 3 << 3 = 24.
				case 8: {
					setSeq(input.readUInt64());
					break;
				}
				case 16: {
					setServerTime(input.readUInt64());
					break;
				}
				case 24: {
					setPreviousSeq(input.readUInt64());
					break;
				}
				}
			}
		}

		public static SendMsgRsp parseFrom(byte[] data)
				throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
			return (SendMsgRsp) new SendMsgRsp().mergeFrom(data);
		}

		public static SendMsgRsp parseFrom(
				com.google.protobuf.micro.CodedInputStreamMicro input)
				throws java.io.IOException {
			return new SendMsgRsp().mergeFrom(input);
		}
	}
}
