/*
 * Defines the protobuf-micro request and response messages for getting split-part signatures. The
 * request carries a file id, a boss host, an upload id and repeated part info. The response
 * carries repeated part signatures. Each message writes its present fields in writeTo, sizes and
 * caches them in getSerializedSize, and rebuilds itself from wire tags in mergeFrom, appending
 * repeated elements through its add method.
 */
package com.baidu.im.frame.pb;

import com.baidu.im.frame.pb.ObjSplitPartInfo.SplitPartInfo;
import com.baidu.im.frame.pb.ObjSplitPartSign.SplitPartSign;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only a holder for the two nested message classes; the private constructor blocks instantiation.
 */
public final class ProGetSplitPartsSign {
    private ProGetSplitPartsSign() {
    }
	public static final class GetSplitPartsSignReq extends MessageMicro {
		public final static int FILEID_FIELD_NUMBER = 1;           
		private boolean hasFileId;                                 
		/**
		 * The has flag, not the content, decides whether the field is written, so setting an empty
		 * string still marks it present and serializes it.
		 */
		private String fileId_ = "";                               
		public String getFileId() {
			return fileId_;
		}
		public boolean hasFileId() {
			return hasFileId;
		}
		public GetSplitPartsSignReq setFileId(String value) {
			hasFileId = true;
			fileId_ = value;
			return this;
		}
		public GetSplitPartsSignReq clearFileId() {
			hasFileId = false;
			fileId_ = "";
			return this;
		}
		public final static int BOSSHOST_FIELD_NUMBER = 2;         
		private boolean hasBossHost;                               
		private String bossHost_ = "";                             
		public String getBossHost() {
			return bossHost_;
		}    
		public boolean hasBossHost() {
			return hasBossHost;
		}  
		public GetSplitPartsSignReq setBossHost(String value) {
			hasBossHost = true;
			bossHost_ = value;
			return this;
		}
		public GetSplitPartsSignReq clearBossHost() {
			hasBossHost = false;
			bossHost_ = "";
			return this;
		}
		public final static int UPLOADID_FIELD_NUMBER = 3;         
		private boolean hasUploadId;                               
		private String uploadId_ = "";                             
		public String getUploadId() {
			return uploadId_;
		} 
		public boolean hasUploadId() {
			return hasUploadId;
		}  
		public GetSplitPartsSignReq setUploadId(String value) {
			hasUploadId = true;
			uploadId_ = value;
			return this;
		}
		public GetSplitPartsSignReq clearUploadId() {
			hasUploadId = false;
			uploadId_ = "";
			return this;
		}
		public final static int PARTS_FIELD_NUMBER = 4;            
		/**
		 * Starts as the shared immutable empty list, and getPartsList returns this live list;
		 * setParts can only replace existing elements and never grows the list.
		 */
		private List<SplitPartInfo> parts_ = Collections.emptyList();
		public List<SplitPartInfo> getPartsList() {
			return parts_;
		}
		public int getPartsCount() {
			return parts_.size();
		}
		public SplitPartInfo getParts(int index) {
			return parts_.get(index);
		}
		public GetSplitPartsSignReq setParts(int index, SplitPartInfo value) {
			if (value == null) {
				throw new NullPointerException();
			}
			parts_.set(index, value);
			return this;
		}
		public GetSplitPartsSignReq addParts(SplitPartInfo value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// An empty list here is the immutable default, so a mutable ArrayList replaces it
			// before the first element is added.
			if (parts_.isEmpty()) {
				parts_ = new ArrayList<SplitPartInfo>();
			}
			parts_.add(value);
			return this;
		}
		public GetSplitPartsSignReq clearParts() {
			// Swaps in the shared empty list instead of clearing in place, so a list returned
			// earlier by getPartsList keeps its elements.
			parts_ = Collections.emptyList();
			return this;
		}
		public final GetSplitPartsSignReq clear() {
			clearFileId();
			clearBossHost();
			clearUploadId();
			clearParts();
			// Resetting to -1 makes the next getCachedSize recompute the size instead of returning
			// the old one.
			cachedSize = -1;
			return this;
		}
		/**
		 * Only fileId and uploadId are required; bossHost may be absent. An empty parts list
		 * passes, and each part present must itself be initialized.
		 */
		public final boolean isInitialized() {
			if (!hasFileId) { return false; }
			if (!hasUploadId) { return false; }
			for (SplitPartInfo value : getPartsList()) {
				if (!value.isInitialized()) {
					return false;
				}
			}
			return true;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			// Present fields are written in field-number order, and each part is written as its
			// own length-delimited entry under field 4.
			if (hasFileId()) {
				output.writeString(1, getFileId());
			}
			if (hasBossHost()) {
				output.writeString(2, getBossHost());
			}
			if (hasUploadId()) {
				output.writeString(3, getUploadId());
			}
			for (SplitPartInfo value : getPartsList()) {
				output.writeMessage(4, value);
			}
		}
		/**
		 * A value of -1 means not yet computed. Only getSerializedSize and clear change it; the
		 * setters leave it as is.
		 */
		private int cachedSize = -1;
		@Override
		public int getCachedSize() {
			if (cachedSize < 0) {
				// Compute the size.
				getSerializedSize();
			}
			return cachedSize;
		}
		@Override
		public int getSerializedSize() {
			int size = 0;
			// Uses the same presence checks as writeTo, so the sum matches the bytes actually
			// written.
			if (hasFileId()) {
				size += CodedOutputStreamMicro.computeStringSize(1, getFileId());
			}
			if (hasBossHost()) {
				size += CodedOutputStreamMicro.computeStringSize(2, getBossHost());
			}
			if (hasUploadId()) {
				size += CodedOutputStreamMicro.computeStringSize(3, getUploadId());
			}
			for (SplitPartInfo value : getPartsList()) {
				size += CodedOutputStreamMicro.computeMessageSize(4, value);
			}
			cachedSize = size;
			return size;
		}
		@Override
		public GetSplitPartsSignReq mergeFrom(CodedInputStreamMicro input) throws IOException {
			// Loops until tag 0 (end of input) or until parseUnknownField returns false.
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
					// A tag is the field number shifted left by 3, plus wire type 2 for
					// length-delimited data: 1<<3|2 = 10, and fields 2, 3 and 4 give 18, 26 and
					// 34.
					case 10: {
						// Scalar fields are overwritten, so when a field repeats on the wire, the
						// last occurrence wins.
						setFileId(input.readString());
						break;
					}
					case 18: {
						setBossHost(input.readString());
						break;
					}
					case 26: {
						setUploadId(input.readString());
						break;
					}
					case 34: {
						// Each field-4 entry appends a new part, so merging into a message that
						// already has parts adds to them rather than replacing them.
						SplitPartInfo value = new SplitPartInfo();
						input.readMessage(value);
						addParts(value);
						break;
					}
				}
			}
		}

		/**
		 * The cast is needed because the inherited byte-array mergeFrom is typed to the base
		 * message class.
		 */
		public static GetSplitPartsSignReq parseFrom(byte [] data) throws InvalidProtocolBufferMicroException {
			return (GetSplitPartsSignReq) new GetSplitPartsSignReq()
					.mergeFrom(data);
		}
		public static GetSplitPartsSignReq parseFrom(CodedInputStreamMicro input) throws IOException {
			return new GetSplitPartsSignReq()
					.mergeFrom(input);
		}


	}
	/**
	 * Response holding one repeated message field, numbered 1, with no required scalars.
	 */
	public static final class GetSplitPartsSignRsp extends MessageMicro {
		public final static int PARTSIGNS_FIELD_NUMBER = 1;        
		/**
		 * Follows the same empty-list and copy-on-first-add rules as the request's parts list.
		 */
		private List<SplitPartSign> partSigns_ = Collections.emptyList();    
		public List<SplitPartSign> getPartSignsList() {
			return partSigns_;
		}
		public int getPartSignsCount() {
			return partSigns_.size();
		}
		public SplitPartSign getPartSigns(int index) {
			return partSigns_.get(index);
		}
		public GetSplitPartsSignRsp setPartSigns(int index, SplitPartSign value) {
			if (value == null) {
				throw new NullPointerException();
			}
			partSigns_.set(index, value);
			return this;
		}
		public GetSplitPartsSignRsp addPartSigns(SplitPartSign value) {
			if (value == null) {
				throw new NullPointerException();
			}
			if (partSigns_.isEmpty()) {
				partSigns_ = new ArrayList<SplitPartSign>();
			}
			partSigns_.add(value);
			return this;
		}
		public GetSplitPartsSignRsp clearPartSigns() {
			partSigns_ = Collections.emptyList();
			return this;
		}
		public final GetSplitPartsSignRsp clear() {
			clearPartSigns();
			cachedSize = -1;
			return this;
		}
		/**
		 * Returns true for a response with no signatures; otherwise every signature must report
		 * itself initialized.
		 */
		public final boolean isInitialized() {
			for (SplitPartSign value : getPartSignsList()) {
				if (!value.isInitialized()) {
					return false;
				}
			}
			return true;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			for (SplitPartSign value : getPartSignsList()) {
				output.writeMessage(1, value);
			}
		}
		private int cachedSize = -1;
		@Override
		public int getCachedSize() {
			if (cachedSize < 0) {
				// Compute the size.
				getSerializedSize();
			}
			return cachedSize;
		}
		@Override
		public int getSerializedSize() {
			// With no signatures the size is 0, which is also cached.
			int size = 0;
			for (SplitPartSign value : getPartSignsList()) {
				size += CodedOutputStreamMicro.computeMessageSize(1, value);
			}
			cachedSize = size;
			return size;
		}
		@Override
		public GetSplitPartsSignRsp mergeFrom(CodedInputStreamMicro input) throws IOException {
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
					// Tag 10 is field 1 with wire type 2; each occurrence appends one signature.
					case 10: {
						SplitPartSign value = new SplitPartSign();
						input.readMessage(value);
						addPartSigns(value);
						break;
					}
				}
			}
		}

		public static GetSplitPartsSignRsp parseFrom(byte [] data) throws InvalidProtocolBufferMicroException {
			return (GetSplitPartsSignRsp) new GetSplitPartsSignRsp()
					.mergeFrom(data);
		}
		public static GetSplitPartsSignRsp parseFrom(CodedInputStreamMicro input) throws IOException {
			return new GetSplitPartsSignRsp()
					.mergeFrom(input);
		}


	}
}
