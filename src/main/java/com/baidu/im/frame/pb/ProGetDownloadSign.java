/*
 * Defines four protobuf-micro messages for requesting and returning download signatures. A request
 * holds a repeated list of request items (file id, optional host, md5), and a response holds a
 * repeated list of response items (file id, sign, download URL). Each list message writes its
 * items as length-delimited field 1 and rebuilds them on parse by creating a fresh item for each
 * tag 10 and merging into it. Item messages keep string fields guarded by has-flags, and every
 * class caches its encoded size in cachedSize, which getCachedSize fills lazily through
 * getSerializedSize.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ProGetDownloadSign {
	private ProGetDownloadSign() {
	}

	/**
	 * Response wrapper whose only content is the list of response items, kept in the order they
	 * were added or parsed.
	 */
	public static final class GetDownloadSignRsp extends
			MessageMicro {
		public static final int RSPLIST_FIELD_NUMBER = 1;

		/**
		 * Starts as the shared immutable empty list; addRspList swaps in a mutable ArrayList
		 * before the first add, and clearRspList restores the empty list rather than emptying the
		 * ArrayList.
		 */
		private List<GetDownloadSignRspItem> rspList_ = Collections
				.emptyList();

		private int cachedSize = -1;

		/**
		 * Returns the stored list itself rather than a copy, so callers see later additions.
		 */
		public List<GetDownloadSignRspItem> getRspListList() {
			return this.rspList_;
		}

		public int getRspListCount() {
			return this.rspList_.size();
		}

		public GetDownloadSignRspItem getRspList(int index) {
			return (GetDownloadSignRspItem) this.rspList_.get(index);
		}

		public GetDownloadSignRsp setRspList(int index,
				GetDownloadSignRspItem itemRspItem) {
			// Null items are rejected up front because writeTo and getSerializedSize later call
			// methods on every item.
			if (itemRspItem == null) {
				throw new NullPointerException();
			}
			this.rspList_.set(index, itemRspItem);
			return this;
		}

		public GetDownloadSignRsp addRspList(GetDownloadSignRspItem itemRspItem) {
			if (itemRspItem == null) {
				throw new NullPointerException();
			}
			// An empty list is replaced with a new ArrayList before adding, so the default empty
			// list is never added to; once an item is in, later adds reuse that ArrayList.
			if (this.rspList_.isEmpty()) {
				this.rspList_ = new ArrayList();
			}
			this.rspList_.add(itemRspItem);
			return this;
		}

		public GetDownloadSignRsp clearRspList() {
			this.rspList_ = Collections.emptyList();
			return this;
		}

		public final GetDownloadSignRsp clear() {
			clearRspList();
			this.cachedSize = -1;
			return this;
		}

		/**
		 * Walks the items in order and returns false at the first item that is not initialized; an
		 * empty list counts as initialized.
		 */
		public final boolean isInitialized() {
			Iterator itemRspList = getRspListList().iterator();
			GetDownloadSignRspItem itemRspItem;
			do {
				if (!itemRspList.hasNext()) {
					return true;
				}
				itemRspItem = (GetDownloadSignRspItem) itemRspList.next();
			} while (itemRspItem.isInitialized());
			return false;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output)
				throws IOException {
			// Each item becomes its own field-1 entry in list order, so the number of entries on
			// the wire equals getRspListCount().
			Iterator rspItemsIterator = getRspListList().iterator();
			while (rspItemsIterator.hasNext()) {
				GetDownloadSignRspItem itemRspItem = (GetDownloadSignRspItem) rspItemsIterator
						.next();
				output.writeMessage(1, itemRspItem);
			}
		}

		@Override
		public int getCachedSize() {
			// Computes the size only on first use; later list changes are reflected only after
			// getSerializedSize runs again.
			if (this.cachedSize < 0) {
				getSerializedSize();
			}
			return this.cachedSize;
		}

		@Override
		public int getSerializedSize() {
			int size = 0;
			Iterator rspItemsIterator = getRspListList().iterator();
			while (rspItemsIterator.hasNext()) {
				GetDownloadSignRspItem itemRspItem = (GetDownloadSignRspItem) rspItemsIterator
						.next();
				// computeMessageSize adds the tag and the length prefix to the item's own size; an
				// item of 20 bytes takes 1 + 1 + 20 = 22.
				size += CodedOutputStreamMicro.computeMessageSize(1,
						itemRspItem);
			}
			this.cachedSize = size;
			return size;
		}

		@Override
		public GetDownloadSignRsp mergeFrom(
				CodedInputStreamMicro input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				GetDownloadSignRspItem rspItem;
				switch (tag) {
				case 0:
					break;
				// Tag 10 is field 1 with wire type 2; readMessage reads the length-prefixed bytes
				// into a new item, which is then appended, so repeated entries accumulate instead
				// of overwriting.
				case 10:
					rspItem = new GetDownloadSignRspItem();
					input.readMessage(rspItem);
					addRspList(rspItem);
					continue;
				default:
					// Unknown fields are skipped; when parseUnknownField returns false the loop
					// ends and the partly merged message is returned.
					if (parseUnknownField(input, tag))
						continue;
					break;
				}
				return this;
			}
		}

		public static GetDownloadSignRsp parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			return (GetDownloadSignRsp) new GetDownloadSignRsp()
					.mergeFrom(data);
		}

		public static GetDownloadSignRsp parseFrom(
				CodedInputStreamMicro input)
				throws IOException {
			return new GetDownloadSignRsp()
					.mergeFrom(input);
		}
	}

	/**
	 * Request wrapper built the same way as the response: a list of request items in field 1, with
	 * the same null checks and the same lazy ArrayList replacement.
	 */
	public static final class GetDownloadSignReq extends
			MessageMicro {
		public static final int REQLIST_FIELD_NUMBER = 1;

		private List<GetDownloadSignReqItem> reqList_ = Collections
				.emptyList();

		private int cachedSize = -1;

		public List<GetDownloadSignReqItem> getReqListList() {
			return this.reqList_;
		}

		public int getReqListCount() {
			return this.reqList_.size();
		}

		public GetDownloadSignReqItem getReqList(int index) {
			return (GetDownloadSignReqItem) this.reqList_.get(index);
		}

		public GetDownloadSignReq setReqList(int index,
				GetDownloadSignReqItem itemReqItem) {
			if (itemReqItem == null) {
				throw new NullPointerException();
			}
			this.reqList_.set(index, itemReqItem);
			return this;
		}

		public GetDownloadSignReq addReqList(GetDownloadSignReqItem itemReqItem) {
			if (itemReqItem == null) {
				throw new NullPointerException();
			}
			if (this.reqList_.isEmpty()) {
				this.reqList_ = new ArrayList();
			}
			this.reqList_.add(itemReqItem);
			return this;
		}

		public GetDownloadSignReq clearReqList() {
			this.reqList_ = Collections.emptyList();
			return this;
		}

		public final GetDownloadSignReq clear() {
			clearReqList();
			this.cachedSize = -1;
			return this;
		}

		/**
		 * Fails if any request item lacks its file id or md5; an empty request list passes.
		 */
		public final boolean isInitialized() {
			Iterator itemReqList = getReqListList().iterator();
			GetDownloadSignReqItem itemReqItem;
			do {
				if (!itemReqList.hasNext()) {
					return true;
				}
				itemReqItem = (GetDownloadSignReqItem) itemReqList.next();
			} while (itemReqItem.isInitialized());
			return false;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output)
				throws IOException {
			Iterator reqItemsIterator = getReqListList().iterator();
			while (reqItemsIterator.hasNext()) {
				GetDownloadSignReqItem itemReqItem = (GetDownloadSignReqItem) reqItemsIterator
						.next();
				output.writeMessage(1, itemReqItem);
			}
		}

		@Override
		public int getCachedSize() {
			if (this.cachedSize < 0) {
				getSerializedSize();
			}
			return this.cachedSize;
		}

		@Override
		public int getSerializedSize() {
			int size = 0;
			Iterator reqItemsIterator = getReqListList().iterator();
			while (reqItemsIterator.hasNext()) {
				GetDownloadSignReqItem itemReqItem = (GetDownloadSignReqItem) reqItemsIterator
						.next();
				size += CodedOutputStreamMicro.computeMessageSize(1,
						itemReqItem);
			}
			this.cachedSize = size;
			return size;
		}

		@Override
		public GetDownloadSignReq mergeFrom(
				CodedInputStreamMicro input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				GetDownloadSignReqItem reqItem;
				switch (tag) {
				case 0:
					break;
				// Each tag-10 entry yields a new request item appended after the earlier ones,
				// preserving wire order.
				case 10:
					reqItem = new GetDownloadSignReqItem();
					input.readMessage(reqItem);
					addReqList(reqItem);
					continue;
				default:
					if (parseUnknownField(input, tag))
						continue;
					break;
				}
				return this;
			}
		}

		public static GetDownloadSignReq parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			return (GetDownloadSignReq) new GetDownloadSignReq()
					.mergeFrom(data);
		}

		public static GetDownloadSignReq parseFrom(
				CodedInputStreamMicro input)
				throws IOException {
			return new GetDownloadSignReq()
					.mergeFrom(input);
		}
	}

	/**
	 * One signature result made of file id, sign and download URL strings, each written only when
	 * its has-flag is set.
	 */
	public static final class GetDownloadSignRspItem extends
			MessageMicro {
		public static final int FILEID_FIELD_NUMBER = 1;
		public static final int SIGN_FIELD_NUMBER = 2;
		public static final int DOWNLOADURL_FIELD_NUMBER = 3;

		private boolean hasFileId;
		/**
		 * Holds the empty string while hasFileId is false; clearFileId resets both the flag and
		 * the value.
		 */
		private String fileId_ = "";

		private boolean hasSign;
		private String sign_ = "";

		private boolean hasDownloadUrl;
		private String downloadUrl_ = "";

		private int cachedSize = -1;

		public String getFileId() {
			return this.fileId_;
		}

		public boolean hasFileId() {
			return this.hasFileId;
		}

		public GetDownloadSignRspItem setFileId(String fileId) {
			this.hasFileId = true;
			this.fileId_ = fileId;
			return this;
		}

		public GetDownloadSignRspItem clearFileId() {
			this.hasFileId = false;
			this.fileId_ = "";
			return this;
		}

		public String getSign() {
			return this.sign_;
		}

		public boolean hasSign() {
			return this.hasSign;
		}

		public GetDownloadSignRspItem setSign(String sign) {
			this.hasSign = true;
			this.sign_ = sign;
			return this;
		}

		public GetDownloadSignRspItem clearSign() {
			this.hasSign = false;
			this.sign_ = "";
			return this;
		}

		public String getDownloadUrl() {
			return this.downloadUrl_;
		}

		public boolean hasDownloadUrl() {
			return this.hasDownloadUrl;
		}

		public GetDownloadSignRspItem setDownloadUrl(String downloadUrl) {
			this.hasDownloadUrl = true;
			this.downloadUrl_ = downloadUrl;
			return this;
		}

		public GetDownloadSignRspItem clearDownloadUrl() {
			this.hasDownloadUrl = false;
			this.downloadUrl_ = "";
			return this;
		}

		public final GetDownloadSignRspItem clear() {
			clearFileId();
			clearSign();
			clearDownloadUrl();
			this.cachedSize = -1;
			return this;
		}

		public final boolean isInitialized() {
			// All three fields are required here, unlike the request item, where the host may be
			// missing.
			return (this.hasFileId) && (this.hasSign) && (this.hasDownloadUrl);
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output)
				throws IOException {
			if (hasFileId()) {
				output.writeString(1, getFileId());
			}
			if (hasSign()) {
				output.writeString(2, getSign());
			}
			if (hasDownloadUrl())
				output.writeString(3, getDownloadUrl());
		}

		@Override
		public int getCachedSize() {
			if (this.cachedSize < 0) {
				getSerializedSize();
			}
			return this.cachedSize;
		}

		@Override
		public int getSerializedSize() {
			int size = 0;
			if (hasFileId()) {
				// Each set string costs a tag byte, a length varint and its UTF-8 bytes: a file id
				// "abc" adds 1 + 1 + 3 = 5.
				size += CodedOutputStreamMicro.computeStringSize(1, getFileId());
			}
			if (hasSign()) {
				size += CodedOutputStreamMicro.computeStringSize(2, getSign());
			}
			if (hasDownloadUrl()) {
				size += CodedOutputStreamMicro.computeStringSize(3,
						getDownloadUrl());
			}
			this.cachedSize = size;
			return size;
		}

		@Override
		public GetDownloadSignRspItem mergeFrom(
				CodedInputStreamMicro input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					break;
				// Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2 (field << 3 | 2); a
				// repeated field replaces the earlier value.
				case 10:
					setFileId(input.readString());
					continue;
				case 18:
					setSign(input.readString());
					continue;
				case 26:
					setDownloadUrl(input.readString());
					continue;
				default:
					if (parseUnknownField(input, tag))
						continue;
					break;
				}
				return this;
			}
		}

		public static GetDownloadSignRspItem parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			return (GetDownloadSignRspItem) new GetDownloadSignRspItem()
					.mergeFrom(data);
		}

		public static GetDownloadSignRspItem parseFrom(
				CodedInputStreamMicro input)
				throws IOException {
			return new GetDownloadSignRspItem()
					.mergeFrom(input);
		}
	}

	/**
	 * One file to sign, made of a file id, an optional host string and an md5 string, serialized
	 * as fields 1 to 3.
	 */
	public static final class GetDownloadSignReqItem extends
			MessageMicro {
		public static final int FILEID_FIELD_NUMBER = 1;
		public static final int BOSSHOST_FIELD_NUMBER = 2;
		public static final int MD5_FIELD_NUMBER = 3;

		private boolean hasFileId;
		private String fileId_ = "";

		private boolean hasBossHost;
		private String bossHost_ = "";

		private boolean hasMd5;

		private String md5_ = "";

		private int cachedSize = -1;

		public String getFileId() {
			return this.fileId_;
		}

		public boolean hasFileId() {
			return this.hasFileId;
		}

		public GetDownloadSignReqItem setFileId(String fileId) {
			this.hasFileId = true;
			this.fileId_ = fileId;
			return this;
		}

		public GetDownloadSignReqItem clearFileId() {
			this.hasFileId = false;
			this.fileId_ = "";
			return this;
		}

		public String getBossHost() {
			return this.bossHost_;
		}

		public boolean hasBossHost() {
			return this.hasBossHost;
		}

		public GetDownloadSignReqItem setBossHost(String bossHost) {
			this.hasBossHost = true;
			this.bossHost_ = bossHost;
			return this;
		}

		public GetDownloadSignReqItem clearBossHost() {
			this.hasBossHost = false;
			this.bossHost_ = "";
			return this;
		}

		public String getMd5() {
			return this.md5_;
		}

		public boolean hasMd5() {
			return this.hasMd5;
		}

		public GetDownloadSignReqItem setMd5(String md5) {
			this.hasMd5 = true;
			this.md5_ = md5;
			return this;
		}

		public GetDownloadSignReqItem clearMd5() {
			this.hasMd5 = false;
			this.md5_ = "";
			return this;
		}

		public final GetDownloadSignReqItem clear() {
			clearFileId();
			clearBossHost();
			clearMd5();
			this.cachedSize = -1;
			return this;
		}

		public final boolean isInitialized() {
			// bossHost is not checked, so a request item without it still counts as initialized.
			return (this.hasFileId) && (this.hasMd5);
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output)
				throws IOException {
			if (hasFileId()) {
				output.writeString(1, getFileId());
			}
			// Fields are written in number order 1, 2, 3, the same order in which
			// getSerializedSize adds them up.
			if (hasBossHost()) {
				output.writeString(2, getBossHost());
			}
			if (hasMd5())
				output.writeString(3, getMd5());
		}

		@Override
		public int getCachedSize() {
			if (this.cachedSize < 0) {
				getSerializedSize();
			}
			return this.cachedSize;
		}

		@Override
		public int getSerializedSize() {
			int size = 0;
			if (hasFileId()) {
				size += CodedOutputStreamMicro.computeStringSize(1, getFileId());
			}
			if (hasBossHost()) {
				size += CodedOutputStreamMicro.computeStringSize(2,
						getBossHost());
			}
			if (hasMd5()) {
				size += CodedOutputStreamMicro.computeStringSize(3, getMd5());
			}
			this.cachedSize = size;
			return size;
		}

		@Override
		public GetDownloadSignReqItem mergeFrom(
				CodedInputStreamMicro input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					break;
				case 10:
					setFileId(input.readString());
					continue;
				case 18:
					// Tag 18 (field 2) carries the host, the one field this item may lack and
					// still pass isInitialized.
					setBossHost(input.readString());
					continue;
				case 26:
					setMd5(input.readString());
					continue;
				default:
					if (parseUnknownField(input, tag))
						continue;
					break;
				}
				return this;
			}
		}

		public static GetDownloadSignReqItem parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			return (GetDownloadSignReqItem) new GetDownloadSignReqItem()
					.mergeFrom(data);
		}

		public static GetDownloadSignReqItem parseFrom(
				CodedInputStreamMicro input)
				throws IOException {
			return new GetDownloadSignReqItem()
					.mergeFrom(input);
		}
	}
}
