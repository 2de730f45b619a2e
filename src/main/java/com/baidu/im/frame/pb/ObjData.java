/*
 * Holds a data message made of a string id, a raw byte content and a string of extra information,
 * encoded and decoded with the protocol buffer micro runtime. Presence flags decide which fields
 * are written, sized and required. Clear methods reset values to the empty string or the empty
 * byte string. mergeFrom fills an instance from a stream, and the parseFrom methods build a new
 * one from bytes or from a stream.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ObjData {
	private ObjData() {
	}

	public static final class Data extends MessageMicro {
		public static final int DATAID_FIELD_NUMBER = 1;
		public static final int CONTENT_FIELD_NUMBER = 2;
		public static final int EXTINFO_FIELD_NUMBER = 3;

		private boolean hasDataId;
		private String dataId_ = "";

		public String getDataId() {
			return dataId_;
		}

		public boolean hasDataId() {
			return hasDataId;
		}

		public Data setDataId(String value) {
			hasDataId = true;
			dataId_ = value;
			return this;
		}

		public Data clearDataId() {
			hasDataId = false;
			dataId_ = "";
			return this;
		}

		private boolean hasContent;
		private ByteStringMicro content_ = ByteStringMicro.EMPTY;

		public ByteStringMicro getContent() {
			return content_;
		}

		public boolean hasContent() {
			return hasContent;
		}

		public Data setContent(ByteStringMicro value) {
			hasContent = true;
			content_ = value;
			return this;
		}

		public Data clearContent() {
			hasContent = false;
			content_ = ByteStringMicro.EMPTY;
			return this;
		}

		private boolean hasExtInfo;
		private String extInfo_ = "";

		public String getExtInfo() {
			return extInfo_;
		}

		public boolean hasExtInfo() {
			return hasExtInfo;
		}

		public Data setExtInfo(String value) {
			hasExtInfo = true;
			extInfo_ = value;
			return this;
		}

		public Data clearExtInfo() {
			hasExtInfo = false;
			extInfo_ = "";
			return this;
		}

		/**
		 * Resets every field and the stored size marker, so a reused instance starts from the same
		 * state as a new one.
		 */
		public final Data clear() {
			clearDataId();
			clearContent();
			clearExtInfo();
			cachedSize = -1;
			return this;
		}

		/**
		 * Id and content are required; extra information is optional. Content set to an empty byte
		 * string still counts as present.
		 */
		public final boolean isInitialized() {
			if (!hasDataId)
				return false;
			if (!hasContent)
				return false;
			return true;
		}

		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasDataId()) {
				output.writeString(1, getDataId());
			}
			if (hasContent()) {
				// Content is written as length-delimited raw bytes, not as text.
				output.writeBytes(2, getContent());
			}
			if (hasExtInfo()) {
				output.writeString(3, getExtInfo());
			}
		}

		private int cachedSize = -1;

		/**
		 * Returns the size kept by the last getSerializedSize call, computing it only while -1 is
		 * stored.
		 */
		public int getCachedSize() {
			if (cachedSize < 0) {
				getSerializedSize();
			}
			return cachedSize;
		}

		public int getSerializedSize() {
			int size = 0;
			if (hasDataId()) {
				size += CodedOutputStreamMicro.computeStringSize(1, getDataId());
			}
			if (hasContent()) {
				// For example, 300 content bytes cost 1 tag byte, 2 length bytes because 300
				// exceeds 127, and the data itself: 303 in all.
				size += CodedOutputStreamMicro.computeBytesSize(2, getContent());
			}
			if (hasExtInfo()) {
				size += CodedOutputStreamMicro.computeStringSize(3, getExtInfo());
			}
			cachedSize = size;
			return size;
		}

		public Data mergeFrom(CodedInputStreamMicro input) throws IOException {
			while (true) {
				int tag = input.readTag();
				// Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2. Tag 0 ends the input,
				// and unknown fields are skipped until the base class returns false.
				switch (tag) {
				case 0:
					return this;
				default: {
					if (parseUnknownField(input, tag)) {
						break;
					} else {
						return this;
					}
				}
				case 10: {
					setDataId(input.readString());
					break;
				}
				case 18: {
					setContent(input.readBytes());
					break;
				}
				case 26: {
					setExtInfo(input.readString());
					break;
				}
				}
			}
		}

		public static Data parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			return (Data) (new Data()).mergeFrom(data);
		}

		public static Data parseFrom(CodedInputStreamMicro input)
				throws IOException {
			return (new Data()).mergeFrom(input);
		}

	}
}
