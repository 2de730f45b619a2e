/*
 * Holds URL, a protobuf-micro message with four optional string fields: a URL id, a URL, a title
 * and extra info, each paired with a presence flag. Setters raise the flag, and clear methods drop
 * it and restore the empty string. Only flagged fields are sized by getSerializedSize and emitted
 * by writeTo, in field-number order. mergeFrom reads tags from a stream and hands each to a
 * setter, and the static parseFrom methods build a fresh URL and fill it that way. isInitialized
 * reports whether the id and the URL are both present.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final  class ObjUrl {
	/**
	 * The private constructor keeps the outer class as a namespace for the nested message only.
	 */
	private ObjUrl() {
	}

	public final static class URL extends MessageMicro {
		public static final int URLID_FIELD_NUMBER = 1;
		public boolean hasUrlId() {
			return hasUrlId;
		}
		public String getUrlId() {
			return urlId_;
		}
		public URL setUrlId(String value) {
			hasUrlId = true;
			urlId_ = value;
			return this;
		}
		public URL clearUrlId() {
			hasUrlId = false;
			urlId_ = "";
			return this;
		}
		/**
		 * The presence flag is kept apart from the value, so a field explicitly set to the empty
		 * string is still written, while one never set is skipped.
		 */
		private boolean hasUrlId;
		private String urlId_ = "";

		public static final int URL_FIELD_NUMBER = 2;
		public boolean hasUrl() {
			return hasUrl;
		}
		public String getUrl() {
			return url_;
		}
		public URL setUrl(String value) {
			hasUrl = true;
			url_ = value;
			return this;
		}
		public URL clearUrl() {
			hasUrl = false;
			url_ = "";
			return this;
		}
		private boolean hasUrl;
		private String url_ = "";

		public static final int TITLE_FIELD_NUMBER = 3;
		public boolean hasTitle() {
			return hasTitle;
		}
		public String getTitle() {
			return title_;
		}
		public URL setTitle(String value) {
			hasTitle = true;
			title_ = value;
			return this;
		}
		public URL clearTitle() {
			hasTitle = false;
			title_ = "";
			return this;
		}
		private boolean hasTitle;
		private String title_ = "";

		public static final int EXTINFO_FIELD_NUMBER = 4;
		public boolean hasExtInfo() {
			return hasExtInfo;
		}
		public String getExtInfo() {
			return extInfo_;
		}
		public URL setExtInfo(String value) {
			hasExtInfo = true;
			extInfo_ = value;
			return this;
		}
		public URL clearExtInfo() {
			hasExtInfo = false;
			extInfo_ = "";
			return this;
		}
		private boolean hasExtInfo;
		private String extInfo_ = "";

		public final URL clear() {
			clearUrlId();
			clearUrl();
			clearTitle();
			clearExtInfo();
			// Marking the size as unknown makes the next getCachedSize recompute it rather than
			// return the size from before the clear.
			cachedSize = -1;
			return this;
		}

		public final boolean isInitialized() {
			return hasUrlId && hasUrl;
		}
		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasUrlId()) {
				output.writeString(1, getUrlId());
			}
			if (hasUrl()) {
				output.writeString(2, getUrl());
			}
			if (hasTitle()) {
				output.writeString(3, getTitle());
			}
			if (hasExtInfo()) {
				output.writeString(4, getExtInfo());
			}
		}

		/**
		 * -1 means no size has been computed yet; getSerializedSize stores its result here.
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
			if (hasUrlId()) {
				size += CodedOutputStreamMicro.computeStringSize(1, getUrlId());
			}
			if (hasUrl()) {
				size += CodedOutputStreamMicro.computeStringSize(2, getUrl());
			}
			if (hasTitle()) {
				size += CodedOutputStreamMicro
						.computeStringSize(3, getTitle());
			}
			if (hasExtInfo()) {
				size += CodedOutputStreamMicro.computeStringSize(4,
						getExtInfo());
			}
			cachedSize = size;
			return size;
		}
		@Override
		public URL mergeFrom(CodedInputStreamMicro input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				// readTag gives a tag of 0 at end of input, so the message is returned as filled
				// so far.
				case 0:
					return this;
				default: {
					// Unknown tags go to parseUnknownField; when it reports false, parsing stops
					// and returns what has been read.
					if (!parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
				// Each tag is the field number shifted left by three plus wire type 2 for
				// length-delimited strings, so field 1 gives 8+2 = 10 and field 4 gives 32+2 = 34.
				case 10: {
					setUrlId(input.readString());
					break;
				}
				case 18: {
					setUrl(input.readString());
					break;
				}
				case 26: {
					setTitle(input.readString());
					break;
				}
				case 34: {
					setExtInfo(input.readString());
					break;
				}
				}
			}
		}

		public static URL parseFrom(CodedInputStreamMicro input)
				throws IOException {
			return ((URL) new URL().mergeFrom(input));
		}
		public static URL parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			return ((URL) new URL().mergeFrom(data));
		}

	}

}
