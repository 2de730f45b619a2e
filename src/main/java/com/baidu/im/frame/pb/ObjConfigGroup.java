/*
 * Holds a configuration group message with a group name, an MD5 string and a JSON text, and
 * converts it to and from protocol buffer wire format through the micro runtime. Each field pairs
 * a value with a presence flag. Setters raise the flag, and clear methods lower it and restore the
 * empty string. Only flagged fields are written, sized or checked, and getSerializedSize stores
 * its result for getCachedSize.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ObjConfigGroup {
	private ObjConfigGroup() {
	}

	public static final class ConfigGroup extends MessageMicro {
		public static final int GROUPNAME_FIELD_NUMBER = 1;
		public static final int MD5_FIELD_NUMBER = 2;
		public static final int CONFIGJSON_FIELD_NUMBER = 3;

		private boolean hasGroupName;
		private String groupName_ = "";

		public String getGroupName() {
			return groupName_;
		}

		public boolean hasGroupName() {
			return hasGroupName;
		}

		public ConfigGroup setGroupName(String value) {
			hasGroupName = true;
			groupName_ = value;
			return this;
		}

		public ConfigGroup clearGroupName() {
			hasGroupName = false;
			groupName_ = "";
			return this;
		}

		private boolean hasMd5;
		private String md5_ = "";

		public String getMd5() {
			return md5_;
		}

		public boolean hasMd5() {
			return hasMd5;
		}

		public ConfigGroup setMd5(String value) {
			hasMd5 = true;
			md5_ = value;
			return this;
		}

		public ConfigGroup clearMd5() {
			hasMd5 = false;
			md5_ = "";
			return this;
		}

		private boolean hasConfigJson;
		private String configJson_ = "";

		public String getConfigJson() {
			return configJson_;
		}

		public boolean hasConfigJson() {
			return hasConfigJson;
		}

		public ConfigGroup setConfigJson(String value) {
			hasConfigJson = true;
			configJson_ = value;
			return this;
		}

		public ConfigGroup clearConfigJson() {
			hasConfigJson = false;
			configJson_ = "";
			return this;
		}

		/**
		 * Also sets the stored size back to -1, so getCachedSize recomputes it after a reset.
		 */
		public final ConfigGroup clear() {
			clearGroupName();
			clearMd5();
			clearConfigJson();
			cachedSize = -1;
			return this;
		}

		/**
		 * Group name and MD5 must be set; the JSON text is optional.
		 */
		public final boolean isInitialized() {
			if (!hasGroupName)
				return false;
			if (!hasMd5)
				return false;
			return true;
		}

		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasGroupName()) {
				output.writeString(1, getGroupName());
			}
			if (hasMd5()) {
				output.writeString(2, getMd5());
			}
			if (hasConfigJson()) {
				output.writeString(3, getConfigJson());
			}
		}

		private int cachedSize = -1;

		/**
		 * Computes the size only while the -1 marker is stored; otherwise it returns the value
		 * kept by the last getSerializedSize call.
		 */
		public int getCachedSize() {
			if (cachedSize < 0) {
				getSerializedSize();
			}
			return cachedSize;
		}

		public int getSerializedSize() {
			int size = 0;
			// A present string costs a one-byte tag, a length varint and its UTF-8 bytes, so a
			// group name of abc adds 1 + 1 + 3 = 5.
			if (hasGroupName()) {
				size += CodedOutputStreamMicro.computeStringSize(1,
						getGroupName());
			}
			if (hasMd5()) {
				size += CodedOutputStreamMicro.computeStringSize(2, getMd5());
			}
			if (hasConfigJson()) {
				size += CodedOutputStreamMicro.computeStringSize(3,
						getConfigJson());
			}
			cachedSize = size;
			return size;
		}

		public ConfigGroup mergeFrom(CodedInputStreamMicro input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				// Each tag is the field number times 8 plus wire type 2, so 10, 18 and 26 are
				// fields 1 to 3. Tag 0 ends the input, and a repeated field overwrites the earlier
				// value.
				switch (tag) {
				case 0:
					return this;
				default: {
					// Unknown fields are skipped by the base class; if it returns false, reading
					// stops with what was read so far.
					if (parseUnknownField(input, tag)) {
						break;
					} else {
						return this;
					}
				}
				case 10: {
					setGroupName(input.readString());
					break;
				}
				case 18: {
					setMd5(input.readString());
					break;
				}
				case 26: {
					setConfigJson(input.readString());
					break;
				}
				}
			}
		}

		public static ConfigGroup parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			// The inherited byte-array mergeFrom returns the base type, hence the cast.
			return (ConfigGroup) (new ConfigGroup()).mergeFrom(data);
		}

		public static ConfigGroup parseFrom(CodedInputStreamMicro input)
				throws IOException {
			return (new ConfigGroup()).mergeFrom(input);
		}

	}
}
