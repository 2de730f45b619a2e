/*
 * Defines two protocol buffer messages on the micro runtime: a request carrying an API key, a
 * channel key, a signature and nested device and device-type messages, and a response carrying a
 * device-type id and a device id. Each field has a has-flag beside it: setters raise the flag,
 * clear methods drop it and restore the default, and writeTo, getSerializedSize and isInitialized
 * all consult the flags, so a field whose flag is down is neither sent nor counted. Parsing runs
 * through mergeFrom, which reads tags until the input ends and routes each one to the matching
 * setter. getSerializedSize must agree field for field with writeTo, or length-prefixed nesting
 * would read the wrong number of bytes.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ProRegApp {

	/**
	 * Only nested message types live here, so the private constructor keeps the outer class from
	 * being instantiated.
	 */
	private  ProRegApp() {
	}

	/**
	 * Two-field message: field 1 is written as an unsigned varint and field 2 as a
	 * length-delimited string.
	 */
	public static final class RegAppRsp extends MessageMicro {

		public static final int DEVICETYPEID_FIELD_NUMBER = 1; // 设备的业务线id
		public static final int DEVICEID_FIELD_NUMBER = 2; // 设备id

		private boolean hasDeviceTypeId; // 设备的业务线id是否有数据
		private int deviceTypeId_ = 0; // 设备的业务线id

		private boolean hasDeviceId; // 设备id是否有数据
		private String deviceId_ = ""; // 设备id

		public int getDeviceTypeId() {
			return deviceTypeId_;
		}
		public boolean hasDeviceTypeId() {
			return hasDeviceTypeId;
		}
		public RegAppRsp setDeviceTypeId(int val) {
			hasDeviceTypeId = true;
			deviceTypeId_ = val;
			return this;
		}
		public RegAppRsp clearDeviceTypeId() {
			hasDeviceTypeId = false;
			deviceTypeId_ = 0;
			return this;
		}

			
		public String getDeviceId() {
			return deviceId_;
		}
		public boolean hasDeviceId() {
			return hasDeviceId;
		}
		public RegAppRsp setDeviceId(String val) {
			hasDeviceId = true;
			deviceId_ = val;
			return this;
		}
		public RegAppRsp clearDeviceId() {
			hasDeviceId = false;
			deviceId_ = "";
			return this;
		}

		/**
		 * Resets both fields and their flags, then sets the cached size to -1 so the next
		 * getCachedSize recomputes it.
		 */
		public final RegAppRsp clear() {
			clearDeviceTypeId();
			clearDeviceId();
			cachedSize = -1;
			return this;
		}

		/**
		 * Only deviceId is required; a response lacking deviceTypeId still counts as complete.
		 */
		public final boolean isInitialized() {
			if (!hasDeviceId) return false;
			return true;
		}

		/**
		 * Fields go out in ascending field-number order and only when flagged, so a field
		 * explicitly set to 0 or "" is still sent while an unset one is omitted.
		 */
		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasDeviceTypeId()) {
				output.writeUInt32(1, getDeviceTypeId());
			}
			if (hasDeviceId()) {
				output.writeString(2, getDeviceId());
			}
		}

		/**
		 * -1 means no size has been computed yet; any other value is whatever the latest
		 * getSerializedSize call stored.
		 */
		private int cachedSize = -1;
		public int getCachedSize() {
			if (cachedSize < 0) {
				getSerializedSize();
			}
			return cachedSize;
		}

		/**
		 * Sums tag plus payload bytes for each present field and caches the total. Example:
		 * deviceTypeId 5 and deviceId "abc" give 1 tag byte + 1 varint byte = 2 for field 1, and 1
		 * tag + 1 length + 3 chars = 5 for field 2, so 7.
		 */
		public int getSerializedSize() {
			int size = 0;
			if (hasDeviceTypeId()) {
				size += CodedOutputStreamMicro.computeUInt32Size(1, getDeviceTypeId());
			}
			if (hasDeviceId()) {
				size += CodedOutputStreamMicro.computeStringSize(2, getDeviceId());
			}
			cachedSize = size;
			return size;
		}

		/**
		 * Each tag is field number << 3 | wire type, so 8 is field 1 as a varint and 18 is field 2
		 * length-delimited; 0 means the input is exhausted. A field seen twice keeps its last
		 * value, and fields absent from the input keep what the object already held.
		 */
		public RegAppRsp mergeFrom(CodedInputStreamMicro input) throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						return this;
					default: {
						// The base class skips unrecognized tags; a false result ends parsing
						// early with whatever has been read so far.
						if (!parseUnknownField(input, tag)) {
							return this;
						}
						break;
					}
					case 8: {
						setDeviceTypeId(input.readUInt32());
						break;
					}
					case 18: {
						setDeviceId(input.readString());
						break;
					}
				}
			}
		}
		
		public static RegAppRsp parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
			// The byte-array mergeFrom comes from MessageMicro and returns the base type, hence
			// the cast.
			return (RegAppRsp) new RegAppRsp().mergeFrom(data);
		}
		
		public static RegAppRsp parseFrom(CodedInputStreamMicro input)
			throws IOException { 
			return new RegAppRsp().mergeFrom(input); 
		} 
	}

	/**
	 * Request whose five fields are all required by isInitialized, along with the validity of both
	 * nested messages.
	 */
	public static final class RegAppReq extends MessageMicro {

		public static final int APIKEY_FIELD_NUMBER = 1; // apikey
		private boolean hasApiKey; // apikey是否有数据
		private String apiKey_ = ""; // apikey

		public static final int CHANNELKEY_FIELD_NUMBER = 2; // ChannelKey
		private boolean hasChannelKey; // ChannelKey是否有数据
		private String channelKey_ = ""; // ChannelKey

		public static final int DEVICEINFO_FIELD_NUMBER = 3; // 设备信息
		private boolean hasDeviceInfo; // 设备信息是否有数据
		private ObjDeviceInfo.DeviceInfo deviceInfo_ = null; // 设备信息

		public static final int SIGN_FIELD_NUMBER = 4; // 签名
		private boolean hasSign; // 签名是否有数据
		private String sign_ = ""; // 签名
		
		public static final int DEVICETYPEINFO_FIELD_NUMBER = 5; // 设备类型信息
		private boolean hasDeviceTypeInfo; // 设备类型信息是否有数据
		private ObjDeviceTypeInfo.DeviceTypeInfo deviceTypeInfo_ = null; // 设备类型信息
			
		public String getApiKey() {
			return apiKey_;
		}
		public boolean hasApiKey() {
			return hasApiKey;
		}
		public RegAppReq setApiKey(String val) {
			hasApiKey = true;
			apiKey_ = val;
			return this;
		}
		public RegAppReq clearApiKey() {
			hasApiKey = false;
			apiKey_ = "";
			return this;
		}

			
		public String getChannelKey() {
			return channelKey_;
		}
		public boolean hasChannelKey() {
			return hasChannelKey;
		}
		public RegAppReq setChannelKey(String val) {
			hasChannelKey = true;
			channelKey_ = val;
			return this;
		}
		public RegAppReq clearChannelKey() {
			hasChannelKey = false;
			channelKey_ = "";
			return this;
		}

			
		public boolean hasDeviceInfo() {
			return hasDeviceInfo;
		}
		public ObjDeviceInfo.DeviceInfo getDeviceInfo() {
			return deviceInfo_;
		}
		/**
		 * Message setters reject null with NullPointerException, while the string setters store
		 * whatever they are given.
		 */
		public RegAppReq setDeviceInfo(ObjDeviceInfo.DeviceInfo val) {
			if (val == null) {
				throw new NullPointerException();
			}
			hasDeviceInfo = true;
			deviceInfo_ = val;
			return this;
		}
		public RegAppReq clearDeviceInfo() {
			hasDeviceInfo = false;
			deviceInfo_ = null;
			return this;
		}

			
		public String getSign() {
			return sign_;
		}
		public boolean hasSign() {
			return hasSign;
		}
		public RegAppReq setSign(String val) {
			hasSign = true;
			sign_ = val;
			return this;
		}
		public RegAppReq clearSign() {
			hasSign = false;
			sign_ = "";
			return this;
		}

		public boolean hasDeviceTypeInfo() {
			return hasDeviceTypeInfo;
		}
		public ObjDeviceTypeInfo.DeviceTypeInfo getDeviceTypeInfo() {
			return deviceTypeInfo_;
		}
		public RegAppReq setDeviceTypeInfo(ObjDeviceTypeInfo.DeviceTypeInfo val) {
			if (val == null) {
				throw new NullPointerException();
			}
			hasDeviceTypeInfo = true;
			deviceTypeInfo_ = val;
			return this;
		}
		public RegAppReq clearDeviceTypeInfo() {
			hasDeviceTypeInfo = false;
			deviceTypeInfo_ = null;
			return this;
		}
		public final RegAppReq clear() {
			clearApiKey();
			clearChannelKey();
			clearDeviceInfo();
			clearSign();
			clearDeviceTypeInfo();
			cachedSize = -1;
			return this;
		}

		public final boolean isInitialized() {
			if (!hasApiKey) return false;
			if (!hasChannelKey) return false;
			if (!hasDeviceInfo) return false;
			if (!hasSign) return false;
			if (!hasDeviceTypeInfo) return false;
			// The presence checks above run first, so both nested getters return non-null objects
			// by the time their isInitialized is called.
			if (!getDeviceInfo().isInitialized()) return false;
			if (!getDeviceTypeInfo().isInitialized()) return false;
			return true;
		}

		public void writeTo(CodedOutputStreamMicro output)
			throws IOException {
			if (hasApiKey()) {
				output.writeString(1, getApiKey());
			}
			if (hasChannelKey()) {
				output.writeString(2, getChannelKey());
			}
			if (hasDeviceInfo()) {
				// Nested messages are written length-delimited, with the length taken from the
				// nested message's own size.
				output.writeMessage(3, getDeviceInfo());
			}
			if (hasSign()) {
				output.writeString(4, getSign());
			}
			if (hasDeviceTypeInfo()) {
				output.writeMessage(5, getDeviceTypeInfo());
			}
		}

		private int cachedSize = -1;
		public int getCachedSize() {
			if (cachedSize < 0) {
				getSerializedSize();
			}
			return cachedSize;
		}

		public int getSerializedSize() {
			int size = 0;
			if (hasApiKey()) {
				size += CodedOutputStreamMicro.computeStringSize(1, getApiKey());
			}
			if (hasChannelKey()) {
				size += CodedOutputStreamMicro.computeStringSize(2, getChannelKey());
			}
			if (hasDeviceInfo()) {
				size += CodedOutputStreamMicro.computeMessageSize(3, getDeviceInfo());
			}
			if (hasSign()) {
				size += CodedOutputStreamMicro.computeStringSize(4, getSign());
			}
			if (hasDeviceTypeInfo()) {
				size += CodedOutputStreamMicro.computeMessageSize(5, getDeviceTypeInfo());
			}
			cachedSize = size;
			return size;
		}

		public RegAppReq mergeFrom(CodedInputStreamMicro input)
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
					case 10: {
						setApiKey(input.readString());
						break;
					}
					case 18: {
						setChannelKey(input.readString());
						break;
					}
					// Tags 10, 18, 26, 34 and 42 are fields 1 to 5, all length-delimited. For the
					// two message fields a fresh object is read, and it replaces any earlier one
					// instead of being merged into it.
					case 26: {
						ObjDeviceInfo.DeviceInfo value = new ObjDeviceInfo.DeviceInfo();
						input.readMessage(value);
						setDeviceInfo(value);
						break;
					}
					case 34: {
						setSign(input.readString());
						break;
					}
					case 42: {
						ObjDeviceTypeInfo.DeviceTypeInfo value = new ObjDeviceTypeInfo.DeviceTypeInfo();
						input.readMessage(value);
						setDeviceTypeInfo(value);
						break;
					}
				}
			}
		}

		public static RegAppReq parseFrom(byte[] data)
				throws InvalidProtocolBufferMicroException {
			// Same cast as in the response: the inherited byte-array mergeFrom returns
			// MessageMicro.
			return (RegAppReq) new RegAppReq().mergeFrom(data);
		}

		public static RegAppReq parseFrom(CodedInputStreamMicro input)
				throws IOException {
			return new RegAppReq().mergeFrom(input);
		}
	}

}
