/*
 * Defines the request and response for setting app status. The request carries a repeated list of
 * app ids, an int status and a string channel key; the response carries a repeated list of app
 * ids. Each repeated list starts as the shared immutable empty list and is swapped for an
 * ArrayList on the first add, so indexed set works only once elements exist. Serialization writes
 * each list element as its own tagged field, and getSerializedSize counts one tag byte per
 * element, caching the total in cachedSize for getCachedSize.
 */
package com.baidu.im.frame.pb;

public final class ProSetAppStatus {

	private ProSetAppStatus() {
	}

	public static final class SetAppStatusReq extends
			com.google.protobuf.micro.MessageMicro {

		/**
		 * Only status and channelKey are required; an empty appIds list still passes.
		 */
		public final boolean isInitialized() {
			if (!hasStatus) {
				return false;
			}
			if (!hasChannelKey) {
				return false;
			}
			return true;
		}

		public static final int APPIDS_FIELD_NUMBER = 1;
		/**
		 * Holds the shared Collections.emptyList until the first add; getAppIdsList returns this
		 * live list, not a copy.
		 */
		private java.util.List<Integer> appIds_ = java.util.Collections
				.emptyList();

		public java.util.List<Integer> getAppIdsList() {
			return appIds_;
		}

		public int getAppIdsCount() {
			return appIds_.size();
		}

		public int getAppIds(int index) {
			return appIds_.get(index);
		}

		/**
		 * Replaces an existing element; the index must be below getAppIdsCount, so this cannot
		 * grow the list.
		 */
		public SetAppStatusReq setAppIds(int index, int value) {
			appIds_.set(index, value);
			return this;
		}

		public SetAppStatusReq addAppIds(int value) {
			// The shared empty list cannot take elements, so it is replaced by a new ArrayList
			// before the first add.
			if (appIds_.isEmpty()) {
				appIds_ = new java.util.ArrayList<Integer>();
			}
			appIds_.add(value);
			return this;
		}

		public SetAppStatusReq clearAppIds() {
			appIds_ = java.util.Collections.emptyList();
			return this;
		}

		public static final int STATUS_FIELD_NUMBER = 2;
		private boolean hasStatus;
		/**
		 * Status defaults to 1 and clearStatus restores 1, so getStatus returns 1 when hasStatus
		 * is false.
		 */
		private int status_ = 1;

		public boolean hasStatus() {
			return hasStatus;
		}

		public int getStatus() {
			return status_;
		}

		public SetAppStatusReq setStatus(int value) {
			hasStatus = true;
			status_ = value;
			return this;
		}

		public SetAppStatusReq clearStatus() {
			hasStatus = false;
			status_ = 1;
			return this;
		}

		public static final int CHANNELKEY_FIELD_NUMBER = 3;
		private boolean hasChannelKey;
		private String channelKey_ = "";

		public String getChannelKey() {
			return channelKey_;
		}

		public boolean hasChannelKey() {
			return hasChannelKey;
		}

		public SetAppStatusReq setChannelKey(String value) {
			hasChannelKey = true;
			channelKey_ = value;
			return this;
		}

		public SetAppStatusReq clearChannelKey() {
			hasChannelKey = false;
			channelKey_ = "";
			return this;
		}

		public final SetAppStatusReq clear() {
			clearAppIds();
			clearStatus();
			clearChannelKey();
			cachedSize = -1;
			return this;
		}

		private int cachedSize = -1;

		public void writeTo(
				com.google.protobuf.micro.CodedOutputStreamMicro output)
				throws java.io.IOException {
			// Each id is written as a separate field-1 varint rather than packed, which matches
			// the one tag byte per element counted in getSerializedSize.
			for (int element : getAppIdsList()) {
				output.writeUInt32(1, element);
			}
			if (hasStatus()) {
				// Written with writeInt32, so a negative status takes ten bytes on the wire.
				output.writeInt32(2, getStatus());
			}
			if (hasChannelKey()) {
				output.writeString(3, getChannelKey());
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
			{
				int dataSize = 0;
				for (int element : getAppIdsList()) {
					dataSize += com.google.protobuf.micro.CodedOutputStreamMicro
							.computeUInt32SizeNoTag(element);
				}
				size += dataSize;
				// Field 1 with wire type varint has tag 8, which fits in one byte, so each element
				// adds exactly one tag byte. For example, ids 5 and 300 give 1 + 2 = 3 data bytes
				// plus 2 tag bytes, 5 bytes in all.
				size += 1 * getAppIdsList().size();
			}
			if (hasStatus()) {
				size += com.google.protobuf.micro.CodedOutputStreamMicro
						.computeInt32Size(2, getStatus());
			}
			if (hasChannelKey()) {
				size += com.google.protobuf.micro.CodedOutputStreamMicro
						.computeStringSize(3, getChannelKey());
			}
			cachedSize = size;
			return size;
		}

		public SetAppStatusReq mergeFrom(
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
				// Each tag-8 entry appends one id, so repeated entries build the list in input
				// order; tag 16 is field 2 as a varint, and tag 26 is field 3 length-delimited (3
				// << 3 | 2).
				case 8: {
					addAppIds(input.readUInt32());
					break;
				}
				case 16: {
					setStatus(input.readInt32());
					break;
				}
				case 26: {
					setChannelKey(input.readString());
					break;
				}
				}
			}
		}

		public static SetAppStatusReq parseFrom(byte[] data)
				throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
			return (SetAppStatusReq) new SetAppStatusReq().mergeFrom(data);
		}

		public static SetAppStatusReq parseFrom(
				com.google.protobuf.micro.CodedInputStreamMicro input)
				throws java.io.IOException {
			return new SetAppStatusReq().mergeFrom(input);
		}
	}

	public static final class SetAppStatusRsp extends
			com.google.protobuf.micro.MessageMicro {

		/**
		 * The response has no required fields, so any instance is complete.
		 */
		public final boolean isInitialized() {
			return true;
		}

		public static final int NEEDREGAPPIDS_FIELD_NUMBER = 1;
		/**
		 * Handled the same way as appIds in the request: the immutable empty list until
		 * addNeedRegAppIds swaps in an ArrayList.
		 */
		private java.util.List<Integer> needRegAppIds_ = java.util.Collections
				.emptyList();

		public java.util.List<Integer> getNeedRegAppIdsList() {
			return needRegAppIds_;
		}

		public int getNeedRegAppIdsCount() {
			return needRegAppIds_.size();
		}

		public int getNeedRegAppIds(int index) {
			return needRegAppIds_.get(index);
		}

		/**
		 * Replaces an existing element only; it needs an index below getNeedRegAppIdsCount.
		 */
		public SetAppStatusRsp setNeedRegAppIds(int index, int value) {
			needRegAppIds_.set(index, value);
			return this;
		}

		public SetAppStatusRsp addNeedRegAppIds(int value) {
			if (needRegAppIds_.isEmpty()) {
				needRegAppIds_ = new java.util.ArrayList<Integer>();
			}
			needRegAppIds_.add(value);
			return this;
		}

		public SetAppStatusRsp clearNeedRegAppIds() {
			needRegAppIds_ = java.util.Collections.emptyList();
			return this;
		}

		public final SetAppStatusRsp clear() {
			clearNeedRegAppIds();
			cachedSize = -1;
			return this;
		}

		private int cachedSize = -1;

		public void writeTo(
				com.google.protobuf.micro.CodedOutputStreamMicro output)
				throws java.io.IOException {
			for (int element : getNeedRegAppIdsList()) {
				output.writeUInt32(1, element);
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
			{
				int dataSize = 0;
				for (int element : getNeedRegAppIdsList()) {
					dataSize += com.google.protobuf.micro.CodedOutputStreamMicro
							.computeUInt32SizeNoTag(element);
				}
				size += dataSize;
				// One tag byte per id plus each id's varint length; an empty list gives a size of
				// 0.
				size += 1 * getNeedRegAppIdsList().size();
			}
			cachedSize = size;
			return size;
		}

		public SetAppStatusRsp mergeFrom(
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
				// Each tag-8 entry appends another id rather than replacing the list.
				case 8: {
					addNeedRegAppIds(input.readUInt32());
					break;
				}
				}
			}
		}

		public static SetAppStatusRsp parseFrom(byte[] data)
				throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
			// Fills a new response from the whole array through the inherited byte-array
			// mergeFrom.
			return (SetAppStatusRsp) new SetAppStatusRsp().mergeFrom(data);
		}

		public static SetAppStatusRsp parseFrom(
				com.google.protobuf.micro.CodedInputStreamMicro input)
				throws java.io.IOException {
			return new SetAppStatusRsp().mergeFrom(input);
		}
	}
}
