/*
 * Holds Voice, a protobuf-micro message describing a voice item by id, MD5 string, size, time
 * length, URL and extra info. The two integer fields are encoded as unsigned varints and the rest
 * as strings. Each field keeps a presence flag that its setter raises and its clear method drops.
 * writeTo and getSerializedSize both visit only flagged fields, in field-number order, so they
 * agree on what goes on the wire. mergeFrom loops over tags from the input and routes each to the
 * matching setter, and the parseFrom helpers apply it to a new instance.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ObjVoice {

	/**
	 * The private constructor leaves the outer class only grouping the nested message.
	 */
	private ObjVoice() {
	}

	public final static class Voice extends MessageMicro {
		public static final int VOICEID_FIELD_NUMBER = 1;

		public boolean hasVoiceId() {
			return hasVoiceId;
		}

		public String getVoiceId() {
			return voiceId_;
		}

		public Voice setVoiceId(String value) {
			hasVoiceId = true;
			voiceId_ = value;
			return this;
		}

		public Voice clearVoiceId() {
			hasVoiceId = false;
			voiceId_ = "";
			return this;
		}

		private boolean hasVoiceId;
		private String voiceId_ = "";

		public static final int MD5_FIELD_NUMBER = 2;

		public boolean hasMd5() {
			return hasMd5;
		}

		public String getMd5() {
			return md5_;
		}

		public Voice setMd5(String value) {
			hasMd5 = true;
			md5_ = value;
			return this;
		}

		public Voice clearMd5() {
			hasMd5 = false;
			md5_ = "";
			return this;
		}

		private boolean hasMd5;
		private String md5_ = "";

		public static final int SIZE_FIELD_NUMBER = 3;

		public boolean hasSize() {
			return hasSize;
		}

		public int getSize() {
			return size_;
		}

		public Voice setSize(int value) {
			hasSize = true;
			size_ = value;
			return this;
		}

		public Voice clearSize() {
			hasSize = false;
			size_ = 0;
			return this;
		}

		/**
		 * Size defaults to 0 when absent; hasSize, not the value, tells a stored 0 apart from an
		 * unset field.
		 */
		private boolean hasSize;
		private int size_ = 0;

		public static final int TIMELEN_FIELD_NUMBER = 4;

		public boolean hasTimeLen() {
			return hasTimeLen;
		}

		public int getTimeLen() {
			return timeLen_;
		}

		public Voice setTimeLen(int value) {
			hasTimeLen = true;
			timeLen_ = value;
			return this;
		}

		public Voice clearTimeLen() {
			hasTimeLen = false;
			timeLen_ = 0;
			return this;
		}

		private boolean hasTimeLen;
		private int timeLen_ = 0;

		public static final int URL_FIELD_NUMBER = 5;

		public boolean hasUrl() {
			return hasUrl;
		}

		public String getUrl() {
			return url_;
		}

		public Voice setUrl(String value) {
			hasUrl = true;
			url_ = value;
			return this;
		}

		public Voice clearUrl() {
			hasUrl = false;
			url_ = "";
			return this;
		}

		private boolean hasUrl;
		private String url_ = "";

		public static final int EXTINFO_FIELD_NUMBER = 6;

		public boolean hasExtInfo() {
			return hasExtInfo;
		}

		public String getExtInfo() {
			return extInfo_;
		}

		public Voice setExtInfo(String value) {
			hasExtInfo = true;
			extInfo_ = value;
			return this;
		}

		public Voice clearExtInfo() {
			hasExtInfo = false;
			extInfo_ = "";
			return this;
		}

		private boolean hasExtInfo;
		private String extInfo_ = "";

		public final Voice clear() {
			clearVoiceId();
			clearMd5();
			clearSize();
			clearTimeLen();
			clearUrl();
			clearExtInfo();
			// Forgetting the cached size after clearing keeps getCachedSize from returning the
			// size of the old contents.
			cachedSize = -1;
			return this;
		}

		public final boolean isInitialized() {
			// Only MD5 and size are required here, so a Voice with no id or URL still counts as
			// initialized.
			return hasMd5 && hasSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasVoiceId()) {
				output.writeString(1, getVoiceId());
			}
			if (hasMd5()) {
				output.writeString(2, getMd5());
			}
			if (hasSize()) {
				// writeUInt32 emits a varint, so a size of 300 takes two bytes after the one-byte
				// tag, while values under 128 take one.
				output.writeUInt32(3, getSize());
			}
			if (hasTimeLen()) {
				output.writeUInt32(4, getTimeLen());
			}
			if (hasUrl()) {
				output.writeString(5, getUrl());
			}
			if (hasExtInfo()) {
				output.writeString(6, getExtInfo());
			}
		}

		/**
		 * Stays -1 until getSerializedSize runs; getCachedSize checks for that to compute the size
		 * lazily.
		 */
		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0) {
				getSerializedSize();
			}
			return cachedSize;
		}

		@Override
		public int getSerializedSize() {
			int size = 0;
			if (hasVoiceId()) {
				size += CodedOutputStreamMicro.computeStringSize(1, getVoiceId());
			}
			if (hasMd5()) {
				size += CodedOutputStreamMicro.computeStringSize(2, getMd5());
			}
			if (hasSize()) {
				size += CodedOutputStreamMicro.computeUInt32Size(3, getSize());
			}
			if (hasTimeLen()) {
				size += CodedOutputStreamMicro
						.computeUInt32Size(4, getTimeLen());
			}
			if (hasUrl()) {
				size += CodedOutputStreamMicro.computeStringSize(5, getUrl());
			}
			if (hasExtInfo()) {
				size += CodedOutputStreamMicro.computeStringSize(6, getExtInfo());
			}
			cachedSize = size;
			return size;
		}

		@Override
		public Voice mergeFrom(CodedInputStreamMicro input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				// readTag returns 0 when the input is exhausted, which ends the loop.
				case 0:
					return this;
				default: {
					// Unrecognised fields are passed to parseUnknownField; a false result ends
					// parsing early with whatever has been read.
					if (!parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
				case 10: {
					setVoiceId(input.readString());
					break;
				}
				case 18: {
					setMd5(input.readString());
					break;
				}
				// Varint fields use wire type 0, so field 3 gives 3<<3 = 24 and field 4 gives 32,
				// while string fields add 2, as in (5<<3)+2 = 42.
				case 24: {
					setSize(input.readUInt32());
					break;
				}
				case 32: {
					setTimeLen(input.readUInt32());
					break;
				}
				case 42: {
					setUrl(input.readString());
					break;
				}
				case 50: {
					setExtInfo(input.readString());
					break;
				}
				}
			}
		}

		public static Voice parseFrom(CodedInputStreamMicro input)
				throws IOException {
			return (Voice) new Voice().mergeFrom(input);
		}

		public static Voice parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			return (Voice) new Voice().mergeFrom(data);
		}

	}

}
