/*
 * Defines the request and response that report a finished split-parts upload: the request names a
 * file id and an upload id and lists SplitPartInfo parts, while the response has no fields. Each
 * scalar field pairs a has-flag with a value. The parts list starts as the immutable empty list
 * and becomes an ArrayList on the first add. writeTo, getSerializedSize and mergeFrom handle
 * fields in field-number order, and parsing appends parts through addParts, so the input order of
 * parts is kept.
 */
package com.baidu.im.frame.pb;

public final class ProSplitPartsUploadSuccess {

	private ProSplitPartsUploadSuccess() {
	}

	public static final class SplitPartsUploadSuccessReq extends
			com.google.protobuf.micro.MessageMicro {

		/**
		 * Needs both ids set and every listed part to report complete; an empty parts list passes.
		 */
		public final boolean isInitialized() {
			if (!hasFileId) {
				return false;
			}
			if (!hasUploadId) {
				return false;
			}
			for (com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo element : getPartsList()) {
				if (!element.isInitialized()) {
					return false;
				}
			}
			return true;
		}

		public static final int FILEID_FIELD_NUMBER = 1;
		private boolean hasFileId;
		/**
		 * Holds the default until set; hasFileId, not the string content, says whether the field
		 * is present.
		 */
		private String fileId_ = "";

		public String getFileId() {
			return fileId_;
		}

		public boolean hasFileId() {
			return hasFileId;
		}

		public SplitPartsUploadSuccessReq setFileId(String value) {
			hasFileId = true;
			fileId_ = value;
			return this;
		}

		public SplitPartsUploadSuccessReq clearFileId() {
			hasFileId = false;
			fileId_ = "";
			return this;
		}

		public static final int UPLOADID_FIELD_NUMBER = 2;
		private boolean hasUploadId;
		private String uploadId_ = "";

		public String getUploadId() {
			return uploadId_;
		}

		public boolean hasUploadId() {
			return hasUploadId;
		}

		public SplitPartsUploadSuccessReq setUploadId(String value) {
			hasUploadId = true;
			uploadId_ = value;
			return this;
		}

		public SplitPartsUploadSuccessReq clearUploadId() {
			hasUploadId = false;
			uploadId_ = "";
			return this;
		}

		public static final int PARTS_FIELD_NUMBER = 3;
		private java.util.List<com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo> parts_ = java.util.Collections
				.emptyList();

		public java.util.List<com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo> getPartsList() {
			return parts_;
		}

		public int getPartsCount() {
			return parts_.size();
		}

		public com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo getParts(
				int index) {
			return parts_.get(index);
		}

		/**
		 * Null is rejected before the list is touched; the index must already exist, since this
		 * replaces an element rather than inserting one.
		 */
		public SplitPartsUploadSuccessReq setParts(
				int index,
				com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo value) {
			if (value == null) {
				throw new NullPointerException();
			}
			parts_.set(index, value);
			return this;
		}

		public SplitPartsUploadSuccessReq addParts(
				com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// Swaps the shared immutable empty list for an ArrayList on the first add.
			if (parts_.isEmpty()) {
				parts_ = new java.util.ArrayList<com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo>();
			}
			parts_.add(value);
			return this;
		}

		public SplitPartsUploadSuccessReq clearParts() {
			parts_ = java.util.Collections.emptyList();
			return this;
		}

		/**
		 * Resets every field to its default and marks the cached size as not computed.
		 */
		public final SplitPartsUploadSuccessReq clear() {
			clearFileId();
			clearUploadId();
			clearParts();
			cachedSize = -1;
			return this;
		}

		private int cachedSize = -1;

		public void writeTo(
				com.google.protobuf.micro.CodedOutputStreamMicro output)
				throws java.io.IOException {
			if (hasFileId()) {
				output.writeString(1, getFileId());
			}
			if (hasUploadId()) {
				output.writeString(2, getUploadId());
			}
			// Each part becomes its own length-delimited field-3 entry, in list order.
			for (com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo element : getPartsList()) {
				output.writeMessage(3, element);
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
			if (hasFileId()) {
				size += com.google.protobuf.micro.CodedOutputStreamMicro
						.computeStringSize(1, getFileId());
			}
			if (hasUploadId()) {
				size += com.google.protobuf.micro.CodedOutputStreamMicro
						.computeStringSize(2, getUploadId());
			}
			// For each entry, computeMessageSize counts the tag, the length prefix and the nested
			// part's bytes.
			for (com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo element : getPartsList()) {
				size += com.google.protobuf.micro.CodedOutputStreamMicro
						.computeMessageSize(3, element);
			}
			cachedSize = size;
			return size;
		}

		public SplitPartsUploadSuccessReq mergeFrom(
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
				// Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2 (length-delimited): 1
				// << 3 | 2 = 10, 2 << 3 | 2 = 18, 3 << 3 | 2 = 26.
				case 10: {
					setFileId(input.readString());
					break;
				}
				case 18: {
					setUploadId(input.readString());
					break;
				}
				case 26: {
					// Each part is read into a new SplitPartInfo and appended, so repeated entries
					// add up rather than overwrite one another.
					com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo value = new com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo();
					input.readMessage(value);
					addParts(value);
					break;
				}
				}
			}
		}

		public static SplitPartsUploadSuccessReq parseFrom(byte[] data)
				throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
			// Builds a fresh request and fills it from the whole array through the inherited
			// byte-array mergeFrom.
			return (SplitPartsUploadSuccessReq) new SplitPartsUploadSuccessReq().mergeFrom(data);
		}

		public static SplitPartsUploadSuccessReq parseFrom(
				com.google.protobuf.micro.CodedInputStreamMicro input)
				throws java.io.IOException {
			return new SplitPartsUploadSuccessReq().mergeFrom(input);
		}
	}

	public static final class SplitPartsUploadSuccessRsp extends
			com.google.protobuf.micro.MessageMicro {

		/**
		 * The response has no fields, so it is always complete and always serializes to zero
		 * bytes.
		 */
		public final boolean isInitialized() {
			return true;
		}

		public final SplitPartsUploadSuccessRsp clear() {
			cachedSize = -1;
			return this;
		}

		private int cachedSize = -1;

		public void writeTo(
				com.google.protobuf.micro.CodedOutputStreamMicro output)
				throws java.io.IOException {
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
			cachedSize = size;
			return size;
		}

		public SplitPartsUploadSuccessRsp mergeFrom(
				com.google.protobuf.micro.CodedInputStreamMicro input)
				throws java.io.IOException {
			// Every tag other than 0 goes to parseUnknownField, so any fields in the input are
			// skipped and the result stays empty.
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
				}
			}
		}

		public static SplitPartsUploadSuccessRsp parseFrom(byte[] data)
				throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
			// Parses the array into a new, fieldless response through the inherited byte-array
			// mergeFrom.
			return (SplitPartsUploadSuccessRsp) new SplitPartsUploadSuccessRsp().mergeFrom(data);
		}

		public static SplitPartsUploadSuccessRsp parseFrom(
				com.google.protobuf.micro.CodedInputStreamMicro input)
				throws java.io.IOException {
			return new SplitPartsUploadSuccessRsp().mergeFrom(input);
		}
	}
}
