/*
 * Holds a protobuf-micro message that describes an image with seven fields: an id, an MD5 string,
 * a size, a width, a height, a URL and extra info. Each field keeps its value together with a
 * presence flag. The setters raise the flag and the clear methods lower it and restore the
 * default. writeTo, getSerializedSize and mergeFrom all touch only flagged fields, so a field that
 * was never set is neither written nor counted. mergeFrom reads tag after tag until the input ends
 * or an unknown field stops it.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Serves only as a namespace for Image; the private constructor keeps it from being instantiated.
 */
public final class ObjImage {

	private ObjImage() {
	}

	public static final class Image extends MessageMicro {

		public static final int IMAGEID_FIELD_NUMBER = 1;
		/**
		 * Presence is tracked apart from the value, so an id set explicitly to the empty string is
		 * still written, while an id that was never set is skipped.
		 */
		private boolean hasImageId;
		private String imageId_ = "";

		public String getImageId() {
			return imageId_;
		}

		public boolean hasImageId() {
			return hasImageId;
		}

		public Image setImageId(String value) {
			hasImageId = true;
			imageId_ = value;
			return this;
		}

		public Image clearImageId() {
			hasImageId = false;
			imageId_ = "";
			return this;
		}

		public static final int MD5_FIELD_NUMBER = 2;
		private boolean hasMd5;
		private String md5_ = "";

		public String getMd5() {
			return md5_;
		}

		public boolean hasMd5() {
			return hasMd5;
		}

		public Image setMd5(String value) {
			hasMd5 = true;
			md5_ = value;
			return this;
		}

		public Image clearMd5() {
			hasMd5 = false;
			md5_ = "";
			return this;
		}

		public static final int SIZE_FIELD_NUMBER = 3;
		private boolean hasSize;
		/**
		 * Carried on the wire as an unsigned 32-bit varint, so small values are short: a size of
		 * 300 takes two value bytes plus one tag byte.
		 */
		private int size_ = 0;

		public int getSize() {
			return size_;
		}

		public boolean hasSize() {
			return hasSize;
		}

		public Image setSize(int value) {
			hasSize = true;
			size_ = value;
			return this;
		}

		public Image clearSize() {
			hasSize = false;
			size_ = 0;
			return this;
		}

		public static final int WIDTH_FIELD_NUMBER = 4;
		private boolean hasWidth;
		private int width_ = 0;

		public int getWidth() {
			return width_;
		}

		public boolean hasWidth() {
			return hasWidth;
		}

		public Image setWidth(int value) {
			hasWidth = true;
			width_ = value;
			return this;
		}

		public Image clearWidth() {
			hasWidth = false;
			width_ = 0;
			return this;
		}

		public static final int HEIGHT_FIELD_NUMBER = 5;
		private boolean hasHeight;
		private int height_ = 0;

		public int getHeight() {
			return height_;
		}

		public boolean hasHeight() {
			return hasHeight;
		}

		public Image setHeight(int value) {
			hasHeight = true;
			height_ = value;
			return this;
		}

		public Image clearHeight() {
			hasHeight = false;
			height_ = 0;
			return this;
		}

		public static final int URL_FIELD_NUMBER = 6;
		private boolean hasUrl;
		private String url_ = "";

		public String getUrl() {
			return url_;
		}

		public boolean hasUrl() {
			return hasUrl;
		}

		public Image setUrl(String value) {
			hasUrl = true;
			url_ = value;
			return this;
		}

		public Image clearUrl() {
			hasUrl = false;
			url_ = "";
			return this;
		}

		public static final int EXTINFO_FIELD_NUMBER = 7;
		private boolean hasExtInfo;
		private String extInfo_ = "";

		public String getExtInfo() {
			return extInfo_;
		}

		public boolean hasExtInfo() {
			return hasExtInfo;
		}

		public Image setExtInfo(String value) {
			hasExtInfo = true;
			extInfo_ = value;
			return this;
		}

		public Image clearExtInfo() {
			hasExtInfo = false;
			extInfo_ = "";
			return this;
		}

		/**
		 * Resets every field and flag, then marks the cached size as stale so the next
		 * getCachedSize recomputes it.
		 */
		public final Image clear() {
			clearImageId();
			clearMd5();
			clearSize();
			clearWidth();
			clearHeight();
			clearUrl();
			clearExtInfo();
			cachedSize = -1;
			return this;
		}

		/**
		 * Only md5, size, width and height are required. A message holding just an imageId and a
		 * url returns false here, although writeTo would still serialize it.
		 */
		public final boolean isInitialized() {
			return hasMd5 && hasSize && hasWidth && hasHeight;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasImageId()) {
				output.writeString(IMAGEID_FIELD_NUMBER, getImageId());
			}
			if (hasMd5()) {
				output.writeString(MD5_FIELD_NUMBER, getMd5());
			}
			if (hasSize()) {
				output.writeUInt32(SIZE_FIELD_NUMBER, getSize());
			}
			if (hasWidth()) {
				output.writeUInt32(WIDTH_FIELD_NUMBER, getWidth());
			}
			if (hasHeight()) {
				output.writeUInt32(HEIGHT_FIELD_NUMBER, getHeight());
			}
			if (hasUrl()) {
				output.writeString(URL_FIELD_NUMBER, getUrl());
			}
			if (hasExtInfo()) {
				output.writeString(EXTINFO_FIELD_NUMBER, getExtInfo());
			}
		}

		/**
		 * A value of -1 means not yet computed, and getSerializedSize fills it in. Only clear
		 * resets it, so call getSerializedSize after changing fields if the cached figure must be
		 * current.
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
			// Each term counts the tag, plus a length prefix for strings. For example, md5 "abc"
			// gives 1 + 1 + 3 = 5 and width 640 gives 1 + 2 = 3, for a total of 8.
			int size = 0;
			if (hasImageId()) {
				size += CodedOutputStreamMicro.computeStringSize(
						IMAGEID_FIELD_NUMBER, getImageId());
			}
			if (hasMd5()) {
				size += CodedOutputStreamMicro.computeStringSize(
						MD5_FIELD_NUMBER, getMd5());
			}
			if (hasSize()) {
				size += CodedOutputStreamMicro.computeUInt32Size(
						SIZE_FIELD_NUMBER, getSize());
			}
			if (hasWidth()) {
				size += CodedOutputStreamMicro.computeUInt32Size(
						WIDTH_FIELD_NUMBER, getWidth());
			}
			if (hasHeight()) {
				size += CodedOutputStreamMicro.computeUInt32Size(
						HEIGHT_FIELD_NUMBER, getHeight());
			}
			if (hasUrl()) {
				size += CodedOutputStreamMicro.computeStringSize(
						URL_FIELD_NUMBER, getUrl());
			}
			if (hasExtInfo()) {
				size += CodedOutputStreamMicro.computeStringSize(
						EXTINFO_FIELD_NUMBER, getExtInfo());
			}
			cachedSize = size;
			return size;
		}

		@Override
		public Image mergeFrom(final CodedInputStreamMicro input)
				throws IOException {
			// Merges into the current values: if a field appears more than once, the last
			// occurrence wins. A tag of 0 means the input has ended.
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				default: {
					// An unrecognized tag is handed to parseUnknownField. A false result ends
					// parsing, and whatever has been read so far is returned.
					if (!parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
				// Each tag is the field number shifted left by three, ORed with the wire type. So
				// 10 is field 1 with type 2 (length-delimited), and 24 is field 3 with type 0
				// (varint).
				case 10: {
					setImageId(input.readString());
					break;
				}
				case 18: {
					setMd5(input.readString());
					break;
				}
				case 24: {
					setSize(input.readUInt32());
					break;
				}
				case 32: {
					setWidth(input.readUInt32());
					break;
				}
				case 40: {
					setHeight(input.readUInt32());
					break;
				}
				case 50: {
					setUrl(input.readString());
					break;
				}
				case 58: {
					setExtInfo(input.readString());
					break;
				}
				}
			}
		}

		public static Image parseFrom(final byte[] data)
				throws InvalidProtocolBufferMicroException {
			// The inherited byte-array mergeFrom returns the base type, which is why the cast is
			// needed; malformed data raises InvalidProtocolBufferMicroException.
			return (Image) new Image().mergeFrom(data);
		}

		public static Image parseFrom(final CodedInputStreamMicro input)
				throws IOException {
			return new Image().mergeFrom(input);
		}
	}
}
