/*
 * Holds a protobuf-micro message with a builder id, a repeated list of key-value builder
 * arguments, an open type and a repeated list of key-value open arguments. The two scalar fields
 * carry presence flags, while the lists have none: an empty list counts as absent and writes
 * nothing. The nested values are written as length-delimited submessages, and isInitialized checks
 * each of them in turn. mergeFrom appends every repeated entry it reads, so merging into a message
 * that already has entries extends its lists.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ObjInformDesc {

	private ObjInformDesc() {
	}

	public static final class InformDesc extends MessageMicro {

		public static final int BUILDERID_FIELD_NUMBER = 1;
		private boolean hasBuilderId;
		private int builderId_ = 0;

		public int getBuilderId() {
			return builderId_;
		}

		public boolean hasBuilderId() {
			return hasBuilderId;
		}

		public InformDesc setBuilderId(int value) {
			hasBuilderId = true;
			builderId_ = value;
			return this;
		}

		public InformDesc clearBuilderId() {
			hasBuilderId = false;
			builderId_ = 0;
			return this;
		}

		public static final int BUILDERARGS_FIELD_NUMBER = 2;
		/**
		 * Starts out as the shared immutable empty list. addBuilderArgs swaps in an ArrayList on
		 * the first add, and clearBuilderArgs puts the empty list back.
		 */
		private List<ObjKv.KV> builderArgs_ = Collections.emptyList();

		/**
		 * Returns the backing list itself, not a copy; while it is empty, that list is the
		 * immutable one.
		 */
		public List<ObjKv.KV> getBuilderArgsList() {
			return builderArgs_;
		}

		public int getBuilderArgsCount() {
			return builderArgs_.size();
		}

		public ObjKv.KV getBuilderArgs(int index) {
			return builderArgs_.get(index);
		}

		/**
		 * The index must already exist, from 0 to count - 1, so elements must be added before they
		 * can be replaced; a null value is rejected.
		 */
		public InformDesc setBuilderArgs(int index, ObjKv.KV value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.builderArgs_.set(index, value);
			return this;
		}

		public InformDesc addBuilderArgs(ObjKv.KV value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// The list is replaced only while it is empty. Once it holds elements it is already
			// the ArrayList, so later adds keep earlier entries.
			if (this.builderArgs_.isEmpty()) {
				this.builderArgs_ = new ArrayList<ObjKv.KV>();
			}
			this.builderArgs_.add(value);
			return this;
		}

		public InformDesc clearBuilderArgs() {
			builderArgs_ = Collections.emptyList();
			return this;
		}

		public static final int OPENTYPE_FIELD_NUMBER = 3;
		private boolean hasOpenType;
		private int openType_ = 0;

		public int getOpenType() {
			return openType_;
		}

		public boolean hasOpenType() {
			return hasOpenType;
		}

		public InformDesc setOpenType(int value) {
			hasOpenType = true;
			openType_ = value;
			return this;
		}

		public InformDesc clearOpenType() {
			hasOpenType = false;
			openType_ = 0;
			return this;
		}

		public static final int OPENARGS_FIELD_NUMBER = 4;
		private List<ObjKv.KV> openArgs_ = Collections.emptyList();

		public List<ObjKv.KV> getOpenArgsList() {
			return openArgs_;
		}

		public int getOpenArgsCount() {
			return openArgs_.size();
		}

		public ObjKv.KV getOpenArgs(int index) {
			return openArgs_.get(index);
		}

		public InformDesc setOpenArgs(int index, ObjKv.KV value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.openArgs_.set(index, value);
			return this;
		}

		public InformDesc addOpenArgs(ObjKv.KV value) {
			if (value == null) {
				throw new NullPointerException();
			}
			if (this.openArgs_.isEmpty()) {
				this.openArgs_ = new ArrayList<ObjKv.KV>();
			}
			this.openArgs_.add(value);
			return this;
		}

		public InformDesc clearOpenArgs() {
			openArgs_ = Collections.emptyList();
			return this;
		}

		/**
		 * Empties both lists, drops both presence flags and marks the cached size as stale.
		 */
		public final InformDesc clear() {
			clearBuilderId();
			clearBuilderArgs();
			clearOpenType();
			clearOpenArgs();
			cachedSize = -1;
			return this;
		}

		/**
		 * Requires builderId and openType, and requires every nested element in both lists to be
		 * initialized itself; empty lists pass.
		 */
		public final boolean isInitialized() {
			if (!hasBuilderId) {
				return false;
			}
			if (!hasOpenType) {
				return false;
			}
			for (ObjKv.KV element : getBuilderArgsList()) {
				if (!element.isInitialized()) {
					return false;
				}
			}
			for (ObjKv.KV element : getOpenArgsList()) {
				if (!element.isInitialized()) {
					return false;
				}
			}
			return true;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasBuilderId()) {
				output.writeUInt32(BUILDERID_FIELD_NUMBER, getBuilderId());
			}
			// Each element becomes its own field-2 entry in list order, so parsing rebuilds the
			// list in the same order.
			for (ObjKv.KV element : getBuilderArgsList()) {
				output.writeMessage(BUILDERARGS_FIELD_NUMBER, element);
			}
			if (hasOpenType()) {
				output.writeUInt32(OPENTYPE_FIELD_NUMBER, getOpenType());
			}
			for (ObjKv.KV element : getOpenArgsList()) {
				output.writeMessage(OPENARGS_FIELD_NUMBER, element);
			}
		}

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
			if (hasBuilderId()) {
				size += CodedOutputStreamMicro.computeUInt32Size(
						BUILDERID_FIELD_NUMBER, getBuilderId());
			}
			// Each element counts its tag, its length prefix and its own size. A 5-byte element
			// adds 1 + 1 + 5 = 7.
			for (ObjKv.KV element : getBuilderArgsList()) {
				size += CodedOutputStreamMicro.computeMessageSize(
						BUILDERARGS_FIELD_NUMBER, element);
			}
			if (hasOpenType()) {
				size += CodedOutputStreamMicro.computeUInt32Size(
						OPENTYPE_FIELD_NUMBER, getOpenType());
			}
			for (ObjKv.KV element : getOpenArgsList()) {
				size += CodedOutputStreamMicro.computeMessageSize(
						OPENARGS_FIELD_NUMBER, element);
			}
			cachedSize = size;
			return size;
		}

		/**
		 * Scalars are overwritten by later occurrences, while list entries are appended to what
		 * the message already holds.
		 */
		@Override
		public InformDesc mergeFrom(final CodedInputStreamMicro input)
				throws IOException {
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
				case 8: {
					setBuilderId(input.readUInt32());
					break;
				}
				// Tag 18 is field 2 with the length-delimited type. Each occurrence creates a
				// fresh element, fills it from the nested bytes and then appends it.
				case 18: {
					ObjKv.KV value = new ObjKv.KV();
					input.readMessage(value);
					addBuilderArgs(value);
					break;
				}
				case 24: {
					setOpenType(input.readUInt32());
					break;
				}
				case 34: {
					ObjKv.KV value = new ObjKv.KV();
					input.readMessage(value);
					addOpenArgs(value);
					break;
				}
				}
			}
		}

		public static InformDesc parseFrom(final byte[] data)
				throws InvalidProtocolBufferMicroException {
			// The cast narrows the base type returned by the inherited byte-array mergeFrom.
			return (InformDesc) new InformDesc().mergeFrom(data);
		}

		public static InformDesc parseFrom(final CodedInputStreamMicro input)
				throws IOException {
			return new InformDesc().mergeFrom(input);
		}
	}
}
