/*
 * Holds a device description message with token, type id, name, IMEI, SD card text, platform and
 * registration time, and encodes it in protocol buffer wire format through the micro runtime. Each
 * field keeps a value and a presence flag. Setters raise the flag, clear methods restore the
 * default, and only flagged fields are written, sized or required. getSerializedSize stores its
 * result for getCachedSize, and mergeFrom reads fields from a stream into an existing instance.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ObjDeviceInfo {
	private ObjDeviceInfo() {
	}

	public static final class DeviceInfo extends MessageMicro {
		public static final int DEVICETOKEN_FIELD_NUMBER = 1;
		public static final int DEVICETYPEID_FIELD_NUMBER = 2;
		public static final int DEVICENAME_FIELD_NUMBER = 3;
		public static final int IMEI_FIELD_NUMBER = 4;
		public static final int SDCARD_FIELD_NUMBER = 5;
		public static final int PLATFORM_FIELD_NUMBER = 6;
		public static final int REGTIME_FIELD_NUMBER = 7;

		private boolean hasDeviceToken;
		private String deviceToken_ = "";

		public String getDeviceToken() {
			return deviceToken_;
		}

		public boolean hasDeviceToken() {
			return hasDeviceToken;
		}

		public DeviceInfo setDeviceToken(String value) {
			hasDeviceToken = true;
			deviceToken_ = value;
			return this;
		}

		public DeviceInfo clearDeviceToken() {
			hasDeviceToken = false;
			deviceToken_ = "";
			return this;
		}

		private boolean hasDeviceTypeId;
		private int deviceTypeId_ = 0;

		public int getDeviceTypeId() {
			return deviceTypeId_;
		}

		public boolean hasDeviceTypeId() {
			return hasDeviceTypeId;
		}

		public DeviceInfo setDeviceTypeId(int value) {
			hasDeviceTypeId = true;
			deviceTypeId_ = value;
			return this;
		}

		public DeviceInfo clearDeviceTypeId() {
			hasDeviceTypeId = false;
			deviceTypeId_ = 0;
			return this;
		}

		private boolean hasDeviceName;
		private String deviceName_ = "";

		public String getDeviceName() {
			return deviceName_;
		}

		public boolean hasDeviceName() {
			return hasDeviceName;
		}

		public DeviceInfo setDeviceName(String value) {
			hasDeviceName = true;
			deviceName_ = value;
			return this;
		}

		public DeviceInfo clearDeviceName() {
			hasDeviceName = false;
			deviceName_ = "";
			return this;
		}

		private boolean hasImei;
		private String imei_ = "";

		public String getImei() {
			return imei_;
		}

		public boolean hasImei() {
			return hasImei;
		}

		public DeviceInfo setImei(String value) {
			hasImei = true;
			imei_ = value;
			return this;
		}

		public DeviceInfo clearImei() {
			hasImei = false;
			imei_ = "";
			return this;
		}

		private boolean hasSdCard;
		private String sdCard_ = "";

		public String getSdCard() {
			return sdCard_;
		}

		public boolean hasSdCard() {
			return hasSdCard;
		}

		public DeviceInfo setSdCard(String value) {
			hasSdCard = true;
			sdCard_ = value;
			return this;
		}

		public DeviceInfo clearSdCard() {
			hasSdCard = false;
			sdCard_ = "";
			return this;
		}

		/**
		 * Platform defaults to 1 rather than 0, so getPlatform returns 1 even while hasPlatform is
		 * false, but nothing is written for it until a setter raises the flag.
		 */
		private boolean hasPlatform;
		private int platform_ = 1;

		public boolean hasPlatform() {
			return hasPlatform;
		}

		public int getPlatform() {
			return platform_;
		}

		public DeviceInfo setPlatform(int value) {
			hasPlatform = true;
			platform_ = value;
			return this;
		}

		public DeviceInfo clearPlatform() {
			hasPlatform = false;
			platform_ = 1;
			return this;
		}

		/**
		 * Stored as a Java int but sent as an unsigned varint, so values read back above
		 * 2147483647 appear negative.
		 */
		private boolean hasRegTime;
		private int regTime_ = 0;

		public int getRegTime() {
			return regTime_;
		}

		public boolean hasRegTime() {
			return hasRegTime;
		}

		public DeviceInfo setRegTime(int value) {
			hasRegTime = true;
			regTime_ = value;
			return this;
		}

		public DeviceInfo clearRegTime() {
			hasRegTime = false;
			regTime_ = 0;
			return this;
		}

		/**
		 * Restores every default, including platform 1, and the -1 size marker.
		 */
		public final DeviceInfo clear() {
			clearDeviceToken();
			clearDeviceTypeId();
			clearDeviceName();
			clearImei();
			clearSdCard();
			clearPlatform();
			clearRegTime();
			cachedSize = -1;
			return this;
		}

		/**
		 * Token, type id and platform are required; name, IMEI, SD card and registration time are
		 * optional.
		 */
		public final boolean isInitialized() {
			if (!hasDeviceToken)
				return false;
			if (!hasDeviceTypeId)
				return false;
			if (!hasPlatform)
				return false;
			return true;
		}

		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasDeviceToken()) {
				output.writeString(1, getDeviceToken());
			}
			if (hasDeviceTypeId()) {
				// Type id and registration time go out as unsigned 32-bit varints, while platform
				// uses signed int32.
				output.writeUInt32(2, getDeviceTypeId());
			}
			if (hasDeviceName()) {
				output.writeString(3, getDeviceName());
			}
			if (hasImei()) {
				output.writeString(4, getImei());
			}
			if (hasSdCard()) {
				output.writeString(5, getSdCard());
			}
			if (hasPlatform()) {
				// As int32, a negative platform is sign-extended to ten varint bytes.
				output.writeInt32(6, getPlatform());
			}
			if (hasRegTime()) {
				output.writeUInt32(7, getRegTime());
			}
		}

		private int cachedSize = -1;

		/**
		 * Recomputes only while -1 is stored; otherwise it returns the value from the last
		 * getSerializedSize call.
		 */
		public int getCachedSize() {
			if (cachedSize < 0) {
				getSerializedSize();
			}
			return cachedSize;
		}

		public int getSerializedSize() {
			int size = 0;
			if (hasDeviceToken()) {
				size += CodedOutputStreamMicro.computeStringSize(1,
						getDeviceToken());
			}
			if (hasDeviceTypeId()) {
				// For example, a type id of 5 costs one tag byte and one value byte, 2 in all.
				size += CodedOutputStreamMicro.computeUInt32Size(2,
						getDeviceTypeId());
			}
			if (hasDeviceName()) {
				size += CodedOutputStreamMicro.computeStringSize(3,
						getDeviceName());
			}
			if (hasImei()) {
				size += CodedOutputStreamMicro.computeStringSize(4, getImei());
			}
			if (hasSdCard()) {
				size += CodedOutputStreamMicro
						.computeStringSize(5, getSdCard());
			}
			if (hasPlatform()) {
				// A platform of 1 adds 2 bytes, whereas -1 adds 1 + 10 = 11.
				size += CodedOutputStreamMicro.computeInt32Size(6,
						getPlatform());

			}
			if (hasRegTime()) {
				size += CodedOutputStreamMicro.computeUInt32Size(7, getRegTime());
			}
			cachedSize = size;
			return size;
		}

		public DeviceInfo mergeFrom(CodedInputStreamMicro input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				// Length-delimited tags 10, 26, 34 and 42 are fields 1, 3, 4 and 5, and varint
				// tags 16, 48 and 56 are fields 2, 6 and 7; each tag is the field number times 8
				// plus its wire type. Tag 0 ends the input, and a repeated field overwrites the
				// earlier value.
				switch (tag) {
				case 0:
					return this;
				default: {
					// Unknown fields are skipped; when the base class returns false, reading stops
					// and the fields read so far are kept.
					if (parseUnknownField(input, tag)) {
						break;
					} else {
						return this;
					}
				}
				case 10: {
					setDeviceToken(input.readString());
					break;
				}
				case 16: {
					setDeviceTypeId(input.readUInt32());
					break;
				}
				case 26: {
					setDeviceName(input.readString());
					break;
				}
				case 34: {
					setImei(input.readString());
					break;
				}
				case 42: {
					setSdCard(input.readString());
					break;
				}
				case 48: {
					setPlatform(input.readInt32());
					break;
				}
				case 56: {
					setRegTime(input.readUInt32());
					break;
				}
				}
			}
		}

		public static DeviceInfo parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			// The cast is needed because the inherited byte-array mergeFrom returns the base
			// message type.
			return (DeviceInfo) (new DeviceInfo()).mergeFrom(data);
		}

		public static DeviceInfo parseFrom(CodedInputStreamMicro input)
				throws IOException {
			return (new DeviceInfo()).mergeFrom(input);
		}
	}
}
