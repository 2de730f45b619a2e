/*
 * Holds one optional unsigned 64-bit timestamp as a protobuf-micro message that is written as
 * field 1 and read back from a tag stream. The has-flag, not the value, decides whether the field
 * is written, sized or counted as set, so a timestamp of zero that was set is still sent.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ProConfigNotify {
	private ProConfigNotify() {
	}

	public static final class ConfigChangedNotify extends
			MessageMicro {
		public static final int TIMESTAMP_FIELD_NUMBER = 1;

		private boolean hasTimestamp;
		private long timestamp_ = 0L;

		/**
		 * -1 marks the size as not yet computed; only getSerializedSize and clear change it, and
		 * the setters leave an earlier value in place.
		 */
		private int cachedSize = -1;

		public long getTimestamp() {
			return timestamp_;
		}

		public boolean hasTimestamp() {
			return hasTimestamp;
		}

		public ConfigChangedNotify setTimestamp(long timestamp) {
			this.hasTimestamp = true;
			this.timestamp_ = timestamp;
			return this;
		}

		public ConfigChangedNotify clearTimestamp() {
			this.hasTimestamp = false;
			this.timestamp_ = 0L;
			return this;
		}

		public final ConfigChangedNotify clear() {
			clearTimestamp();
			this.cachedSize = -1;
			return this;
		}

		public final boolean isInitialized() {
			// The timestamp is treated as required, so a message parsed from input without tag 8
			// reports false.
			return hasTimestamp();
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output)
				throws IOException {
			if (hasTimestamp()) {
				output.writeUInt64(1, getTimestamp());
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
			if (hasTimestamp()) {
				// The size is one tag byte plus the varint: a timestamp of 300 needs two varint
				// bytes, giving 3; an unset field gives 0.
				size = 0 + CodedOutputStreamMicro.computeUInt64Size(1,
						getTimestamp());
			}
			this.cachedSize = size;
			return size;
		}

		@Override
		public ConfigChangedNotify mergeFrom(
				CodedInputStreamMicro input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					break;
				// Tag 8 is field 1 with wire type 0 (varint); a repeated occurrence overwrites the
				// earlier value.
				case 8:
					setTimestamp(input.readUInt64());
					continue;
				default:
					// Unknown tags are skipped; a false result stops the loop and returns what was
					// merged so far.
					if (parseUnknownField(input, tag))
						continue;
					break;
				}
				return this;
			}
		}

		public static ConfigChangedNotify parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			return (ConfigChangedNotify) new ConfigChangedNotify()
					.mergeFrom(data);
		}

		public static ConfigChangedNotify parseFrom(
				CodedInputStreamMicro input)
				throws IOException {
			return new ConfigChangedNotify()
					.mergeFrom(input);
		}
	}
}
