/*
 * Holds two protobuf-micro message classes: a request that describes one file by name, size,
 * digest string and type, and a response that carries an id, a URL, an upload id and an existence
 * flag. Each class keeps one value plus a presence flag per field. Setters raise the flag, and
 * clear methods drop it and restore the default. writeTo and getSerializedSize emit or measure
 * only flagged fields in field-number order. mergeFrom reads tags until end of input, so parsing
 * into an existing object overwrites only the fields present in the data.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ProInitSplitUpload {
	/**
	 * The private constructor keeps the outer class from being instantiated; it only groups the
	 * two message types.
	 */
	private ProInitSplitUpload() {
	}

	public static final class InitSplitUploadReq extends MessageMicro {
		public static final int FILENAME_FIELD_NUMBER = 1;
		public static final int FILESIZE_FIELD_NUMBER = 2;
		public static final int MD5_FIELD_NUMBER = 3;
		public static final int FILETYPE_FIELD_NUMBER = 4;
		/**
		 * Each has-flag, not the value, decides whether a field is serialized, so setting a field
		 * to its default value still puts it on the wire.
		 */
		private boolean hasFileName;
		private String fileName_ = "";
		private boolean hasFileSize;
		private int fileSize_ = 0;
		private boolean hasMd5;
		private String md5_ = "";
		private boolean hasFileType;
		/**
		 * An unset or cleared request reports file type 1, not 0, from getFileType.
		 */
		private int fileType_ = 1;
		/**
		 * A value of -1 marks the size as not yet computed; only getSerializedSize and clear()
		 * assign it.
		 */
		private int cachedSize = -1;

		public String getFileName() {
			return this.fileName_;
		}

		public boolean hasFileName() {
			return this.hasFileName;
		}

		public InitSplitUploadReq setFileName(String fileName_) {
			this.hasFileName = true;
			this.fileName_ = fileName_;
			return this;
		}

		public InitSplitUploadReq clearFileName() {
			this.hasFileName = false;
			this.fileName_ = "";
			return this;
		}

		public int getFileSize() {
			return this.fileSize_;
		}

		public boolean hasFileSize() {
			return this.hasFileSize;
		}

		public InitSplitUploadReq setFileSize(int fileSize_) {
			this.hasFileSize = true;
			this.fileSize_ = fileSize_;
			return this;
		}

		public InitSplitUploadReq clearFileSize() {
			this.hasFileSize = false;
			this.fileSize_ = 0;
			return this;
		}

		public String getMd5() {
			return this.md5_;
		}

		public boolean hasMd5() {
			return this.hasMd5;
		}

		public InitSplitUploadReq setMd5(String md5_) {
			this.hasMd5 = true;
			this.md5_ = md5_;
			return this;
		}

		public InitSplitUploadReq clearMd5() {
			this.hasMd5 = false;
			this.md5_ = "";
			return this;
		}

		public boolean hasFileType() {
			return this.hasFileType;
		}

		public int getFileType() {
			return this.fileType_;
		}

		public InitSplitUploadReq setFileType(int fileType_) {
			this.hasFileType = true;
			this.fileType_ = fileType_;
			return this;
		}

		public InitSplitUploadReq clearFileType() {
			this.hasFileType = false;
			this.fileType_ = 1;
			return this;
		}

		/**
		 * Resetting cachedSize here makes the next getCachedSize recompute instead of returning
		 * the size of the old contents.
		 */
		public final InitSplitUploadReq clear() {
			clearFileName();
			clearFileSize();
			clearMd5();
			clearFileType();
			this.cachedSize = -1;
			return this;
		}

		/**
		 * All four fields must be flagged; a request with only a name and a size returns false.
		 * writeTo does not consult this.
		 */
		public final boolean isInitialized() {
			if ((this.hasFileName) && (this.hasFileSize)
					&& (this.hasMd5) && (this.hasFileType))
				return true;
			return false;
		}

		/**
		 * Field numbers passed here must match the tags in mergeFrom, or round-tripped data lands
		 * in the wrong fields or is skipped as unknown.
		 */
		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasFileName()) {
				output.writeString(1, getFileName());
			}
			if (hasFileSize()) {
				output.writeUInt32(2, getFileSize());
			}
			if (hasMd5()) {
				output.writeString(3, getMd5());
			}
			if (hasFileType())
				output.writeInt32(4, getFileType());
		}

		/**
		 * Recomputes only while cachedSize is negative, so after a setter runs it can return the
		 * size from an earlier computation until getSerializedSize is called again.
		 */
		public int getCachedSize() {
			if (this.cachedSize < 0) {
				getSerializedSize();
			}
			return this.cachedSize;
		}

		/**
		 * Each flagged field adds a tag byte plus its encoded value; for example, a name of
		 * "a.txt" costs 1 + 1 + 5 = 7 bytes, and a size of 300 costs 1 + 2 = 3 bytes.
		 */
		public int getSerializedSize() {
			int size = 0;
			if (hasFileName()) {
				size += CodedOutputStreamMicro.computeStringSize(1,
						getFileName());
			}

			if (hasFileSize()) {
				size += CodedOutputStreamMicro.computeUInt32Size(2,
						getFileSize());
			}

			if (hasMd5()) {
				size += CodedOutputStreamMicro.computeStringSize(3, getMd5());
			}

			if (hasFileType()) {
				size += CodedOutputStreamMicro.computeInt32Size(4,
						getFileType());
			}
			this.cachedSize = size;
			return size;
		}

		/**
		 * Each tag is the field number shifted left by three bits, ORed with the wire type. Field
		 * 1 as a length-delimited value gives 10, and field 2 as a varint gives 16.
		 */
		public InitSplitUploadReq mergeFrom(CodedInputStreamMicro input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				// readTag yields 0 at the end of input, which ends the message normally.
				case 0:
					return this;
				case 10:
					setFileName(input.readString());
					break;
				case 16:
					setFileSize(input.readUInt32());
					break;
				case 26:
					setMd5(input.readString());
					break;
				case 32:
					setFileType(input.readInt32());
					break;
				// Tags not listed above go to the base class to be skipped; when it reports it
				// cannot continue, parsing stops and returns the fields read so far.
				default:
					if (parseUnknownField(input, tag))
						continue;
					return this;
				}
			}
		}

		/**
		 * mergeFrom(byte[]) is inherited and returns the base type, hence the cast back to the
		 * request class.
		 */
		public static InitSplitUploadReq parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			return (InitSplitUploadReq) new InitSplitUploadReq()
					.mergeFrom(data);
		}

		public static InitSplitUploadReq parseFrom(
				CodedInputStreamMicro input) throws IOException {
			return new InitSplitUploadReq().mergeFrom(input);
		}
	}

	public static final class InitSplitUploadRsp extends MessageMicro {
		public static final int FILEID_FIELD_NUMBER = 1;
		public static final int UPLOADURL_FIELD_NUMBER = 2;
		public static final int UPLOADID_FIELD_NUMBER = 3;
		public static final int EXIST_FIELD_NUMBER = 4;
		private boolean hasFileId;
		private String fileId_ = "";
		private boolean hasUploadUrl;
		private String uploadUrl_ = "";
		private boolean hasUploadId;
		private String uploadId_ = "";
		private boolean hasExist;
		/**
		 * As in the request, exist_ is sent only when hasExist is set, so an explicit false still
		 * appears on the wire.
		 */
		private boolean exist_ = false;
		private int cachedSize = -1;

		public String getFileId() {
			return this.fileId_;
		}

		public boolean hasFileId() {
			return this.hasFileId;
		}

		public InitSplitUploadRsp setFileId(String fileId_) {
			this.hasFileId = true;
			this.fileId_ = fileId_;
			return this;
		}

		public InitSplitUploadRsp clearFileId() {
			this.hasFileId = false;
			this.fileId_ = "";
			return this;
		}

		public String getUploadUrl() {
			return this.uploadUrl_;
		}

		public boolean hasUploadUrl() {
			return this.hasUploadUrl;
		}

		public InitSplitUploadRsp setUploadUrl(String uploadUrl_) {
			this.hasUploadUrl = true;
			this.uploadUrl_ = uploadUrl_;
			return this;
		}

		public InitSplitUploadRsp clearUploadUrl() {
			this.hasUploadUrl = false;
			this.uploadUrl_ = "";
			return this;
		}

		public String getUploadId() {
			return this.uploadId_;
		}

		public boolean hasUploadId() {
			return this.hasUploadId;
		}

		public InitSplitUploadRsp setUploadId(String uploadId_) {
			this.hasUploadId = true;
			this.uploadId_ = uploadId_;
			return this;
		}

		public InitSplitUploadRsp clearUploadId() {
			this.hasUploadId = false;
			this.uploadId_ = "";
			return this;
		}

		public boolean getExist() {
			return this.exist_;
		}

		public boolean hasExist() {
			return this.hasExist;
		}

		public InitSplitUploadRsp setExist(boolean exist_) {
			this.hasExist = true;
			this.exist_ = exist_;
			return this;
		}

		public InitSplitUploadRsp clearExist() {
			this.hasExist = false;
			this.exist_ = false;
			return this;
		}

		public final InitSplitUploadRsp clear() {
			clearFileId();
			clearUploadUrl();
			clearUploadId();
			clearExist();
			this.cachedSize = -1;
			return this;
		}

		/**
		 * Requires all four response fields to have been set or parsed; a response missing its
		 * upload id reports false.
		 */
		public final boolean isInitialized() {
			if ((this.hasFileId) && (this.hasUploadUrl)
					&& (this.hasUploadId) && (this.hasExist))
				return true;
			return false;
		}

		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasFileId()) {
				output.writeString(1, getFileId());
			}
			if (hasUploadUrl()) {
				output.writeString(2, getUploadUrl());
			}
			if (hasUploadId()) {
				output.writeString(3, getUploadId());
			}
			// A flagged boolean encodes as a tag byte plus one value byte, which matches the 2
			// bytes computeBoolSize adds for field 4.
			if (hasExist())
				output.writeBool(4, getExist());
		}

		public int getCachedSize() {
			if (this.cachedSize < 0) {
				getSerializedSize();
			}
			return this.cachedSize;
		}

		public int getSerializedSize() {
			int size = 0;
			if (hasFileId()) {
				size += CodedOutputStreamMicro.computeStringSize(1,
						getFileId());
			}

			if (hasUploadUrl()) {
				size += CodedOutputStreamMicro.computeStringSize(2,
						getUploadUrl());
			}

			if (hasUploadId()) {
				size += CodedOutputStreamMicro.computeStringSize(3,
						getUploadId());
			}

			if (hasExist()) {
				size += CodedOutputStreamMicro.computeBoolSize(4, getExist());
			}
			this.cachedSize = size;
			return size;
		}

		public InitSplitUploadRsp mergeFrom(CodedInputStreamMicro input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					setFileId(input.readString());
					break;
				// Tag 18 is field 2 with the length-delimited wire type, whereas the request reads
				// field 2 as a varint under tag 16.
				case 18:
					setUploadUrl(input.readString());
					break;
				case 26:
					setUploadId(input.readString());
					break;
				case 32:
					setExist(input.readBool());
					break;
				default:
					if (parseUnknownField(input, tag))
						continue;
					return this;
				}
			}
		}

		/**
		 * The inherited byte-array mergeFrom returns the base type, so the result is cast back to
		 * the response class.
		 */
		public static InitSplitUploadRsp parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			return (InitSplitUploadRsp) new InitSplitUploadRsp()
					.mergeFrom(data);
		}

		public static InitSplitUploadRsp parseFrom(
				CodedInputStreamMicro input) throws IOException {
			return new InitSplitUploadRsp().mergeFrom(input);
		}
	}
}
