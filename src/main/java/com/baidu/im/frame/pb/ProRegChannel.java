/*
 * Defines the channel-registration messages on the protocol buffer micro runtime: a request with a
 * channel key, extra info and a device token; a response with a channel key and an optional nested
 * relocation record; and that record itself, holding a relocate type, an int-encoded server IP and
 * a port. As in the other messages, has-flags decide which fields writeTo emits, which ones
 * getSerializedSize counts and which ones isInitialized demands. Parsing a response reads the
 * nested record through readMessage into a fresh RelocateServerIPInfo, whose own mergeFrom loop
 * ends when the length-limited sub-stream runs out. Three int constants sit beside the messages.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ProRegChannel {

	  /**
	   * Plain int constants; setRelocateType accepts any int, so nothing in this file holds
	   * relocateType to these values.
	   */
	  public static final int RELOCATE_NULL  = 0;
	  public static final int RELOCATE_DEBUG = 1;
	  public static final int RELOCATE_BEST  = 2;
	
	/**
	 * Only nested types and constants live here, so the private constructor keeps the outer class
	 * from being instantiated.
	 */
	private  ProRegChannel() {
	}

	/**
	 * channelKey is required; relocateIP is optional, but when present it must itself be complete.
	 */
	public static final class RegChannelRsp extends MessageMicro {

		public static final int CHANNELKEY_FIELD_NUMBER = 1; // ChannelKey
		public static final int RELOCATEIP_FIELD_NUMBER = 2; // 重定向信息

		private boolean hasChannelKey; // ChannelKey是否有数据
		private String channelKey_ = ""; // ChannelKey

		private boolean hasRelocateIP; // 重定向信息是否有数据
		private RelocateServerIPInfo relocateIP_ = null; // 重定向信息

		public String getChannelKey() {
			return channelKey_;
		}
		public boolean hasChannelKey() {
			return hasChannelKey;
		}
		public RegChannelRsp setChannelKey(String val) {
			hasChannelKey = true;
			channelKey_ = val;
			return this;
		}
		public RegChannelRsp clearChannelKey() {
			hasChannelKey = false;
			channelKey_ = "";
			return this;
		}

			
		public boolean hasRelocateIP() {
			return hasRelocateIP;
		}
		public RelocateServerIPInfo getRelocateIP() {
			return relocateIP_;
		}
		/**
		 * Null is rejected here, which keeps relocateIP_ non-null whenever hasRelocateIP is true.
		 */
		public RegChannelRsp setRelocateIP(RelocateServerIPInfo val) {
			if (val == null) {
				throw new NullPointerException();
			}
			hasRelocateIP = true;
			relocateIP_ = val;
			return this;
		}
		public RegChannelRsp clearRelocateIP() {
			hasRelocateIP = false;
			relocateIP_ = null;
			return this;
		}

		/**
		 * Drops both flags, nulls the nested record and sets the cached size to -1 so it is
		 * recomputed on demand.
		 */
		public final RegChannelRsp clear() {
			clearChannelKey();
			clearRelocateIP();
			cachedSize = -1;
			return this;
		}

		public final boolean isInitialized() {
			if (!hasChannelKey) return false;
			// The nested check runs only under the flag because relocateIP_ is null whenever the
			// flag is down.
			if (hasRelocateIP) {
				if (!getRelocateIP().isInitialized()) return false;
			}
			return true;
		}

		public void writeTo(CodedOutputStreamMicro output)
			throws IOException {
			if (hasChannelKey()) {
				output.writeString(1, getChannelKey());
			}
			if (hasRelocateIP()) {
				output.writeMessage(2, getRelocateIP());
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
			if (hasChannelKey()) {
				size += CodedOutputStreamMicro.computeStringSize(1, getChannelKey());
			}
			if (hasRelocateIP()) {
				// computeMessageSize adds the tag, a length varint and the nested size. Example: a
				// record with type 1, ip 0 and port 80 is 2 + 2 + 2 = 6 bytes, so this field costs
				// 1 + 1 + 6 = 8.
				size += CodedOutputStreamMicro.computeMessageSize(2, getRelocateIP());
			}
			cachedSize = size;
			return size;
		}

		public RegChannelRsp mergeFrom(CodedInputStreamMicro input)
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
						setChannelKey(input.readString());
						break;
					}
					// Tag 18 is field 2, length-delimited; a second occurrence replaces the
					// earlier record rather than merging into it.
					case 18: {
						RelocateServerIPInfo value = new RelocateServerIPInfo();
						input.readMessage(value);
						setRelocateIP(value);
						break;
					}
				}
			}
		}
		
		
		public static RegChannelRsp parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
			return (RegChannelRsp) new RegChannelRsp().mergeFrom(data);
		}
		public static RegChannelRsp parseFrom(CodedInputStreamMicro input)
			throws IOException {
			return new RegChannelRsp().mergeFrom(input);
		}

	}

	/**
	 * Request with three optional string fields; isInitialized accepts any combination, even an
	 * empty message.
	 */
	public static final class RegChannelReq extends MessageMicro {

		public static final int CHANNELKEY_FIELD_NUMBER = 1; // ChannelKey
		public static final int EXTRAINFO_FIELD_NUMBER = 2; // 附加信息
		public static final int DEVICETOKEN_FIELD_NUMBER = 3; // 设备token

		private boolean hasChannelKey; // ChannelKey是否有数据
		private String channelKey_ = ""; // ChannelKey

		private boolean hasExtraInfo; // 附加信息是否有数据
		private String extraInfo_ = ""; // 附加信息

		private boolean hasDeviceToken; // 设备token是否有数据
		private String deviceToken_ = ""; // 设备token

		public String getChannelKey() {
			return channelKey_;
		}
		public boolean hasChannelKey() {
			return hasChannelKey;
		}
		public RegChannelReq setChannelKey(String val) {
			hasChannelKey = true;
			channelKey_ = val;
			return this;
		}
		public RegChannelReq clearChannelKey() {
			hasChannelKey = false;
			channelKey_ = "";
			return this;
		}
			
		public String getExtraInfo() {
			return extraInfo_;
		}
		public boolean hasExtraInfo() {
			return hasExtraInfo;
		}
		public RegChannelReq setExtraInfo(String val) {
			hasExtraInfo = true;
			extraInfo_ = val;
			return this;
		}
		public RegChannelReq clearExtraInfo() {
			hasExtraInfo = false;
			extraInfo_ = "";
			return this;
		}

			
		public String getDeviceToken() {
			return deviceToken_;
		}
		public boolean hasDeviceToken() {
			return hasDeviceToken;
		}
		public RegChannelReq setDeviceToken(String val) {
			hasDeviceToken = true;
			deviceToken_ = val;
			return this;
		}
		public RegChannelReq clearDeviceToken() {
			hasDeviceToken = false;
			deviceToken_ = "";
			return this;
		}
		
		public final RegChannelReq clear() {
			clearChannelKey();
			clearExtraInfo();
			clearDeviceToken();
			cachedSize = -1;
			return this;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * With no flag set nothing is written, matching a serialized size of 0.
		 */
		public void writeTo(CodedOutputStreamMicro output) throws IOException {
			if (hasChannelKey()) {
				output.writeString(1, getChannelKey());
			}
			if (hasExtraInfo()) {
				output.writeString(2, getExtraInfo());
			}
			if (hasDeviceToken()) {
				output.writeString(3, getDeviceToken());
			}
		}

		private int cachedSize = -1;
		public int getCachedSize() {
			if (cachedSize < 0) {
				getSerializedSize();
			}
			return cachedSize;
		}

		/**
		 * Example: channelKey "k" and deviceToken "tok" give (1 tag + 1 length + 1) + (1 + 1 + 3)
		 * = 8 bytes, and extraInfo adds nothing while unset.
		 */
		public int getSerializedSize() {
			int size = 0;
			if (hasChannelKey()) {
				size += CodedOutputStreamMicro.computeStringSize(1, getChannelKey());
			}
			if (hasExtraInfo()) {
				size += CodedOutputStreamMicro.computeStringSize(2, getExtraInfo());
			}
			if (hasDeviceToken()) {
				size += CodedOutputStreamMicro.computeStringSize(3, getDeviceToken());
			}
			cachedSize = size;
			return size;
		}

		/**
		 * Tags 10, 18 and 26 are fields 1 to 3, each a length-delimited string; a repeated tag
		 * overwrites the earlier value.
		 */
		public RegChannelReq mergeFrom(CodedInputStreamMicro input)  throws IOException {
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
						setChannelKey(input.readString());
						break;
					}
					case 18: {
						setExtraInfo(input.readString());
						break;
					}
					case 26: {
						setDeviceToken(input.readString());
						break;
					}
				}
			}
		}


		public static RegChannelReq parseFrom(byte[] data)throws InvalidProtocolBufferMicroException {
			return (RegChannelReq) new RegChannelReq().mergeFrom(data);
		}
		public static RegChannelReq parseFrom(CodedInputStreamMicro input) throws IOException {
			return new RegChannelReq().mergeFrom(input);
		}		
	}

	/**
	 * All three fields are varints and all three are required by isInitialized.
	 */
	public static final class RelocateServerIPInfo extends MessageMicro {
		public static final int RELOCATETYPE_FIELD_NUMBER = 1; // 重定向类型
		public static final int SERVERIP_FIELD_NUMBER = 2; // server ip的值,int ip型
		public static final int SERVERPORT_FIELD_NUMBER = 3; // server port

		private boolean hasRelocateType; // 重定向类型是否有数据
		private int relocateType_ = 0; // 重定向类型

		private boolean hasServerIp; // server ip是否有数据
		private int serverIp_ = 0; // server ip的值,int ip型

		private boolean hasServerPort; // server port是否有数据
		private int serverPort_ = 0; // server port
			
		public boolean hasRelocateType() {
			return hasRelocateType;
		}
		public int getRelocateType() {
			return relocateType_;
		}
		public RelocateServerIPInfo setRelocateType(int val) {
			hasRelocateType = true;
			relocateType_ = val;
			return this;
		}
		public RelocateServerIPInfo clearRelocateType() {
			hasRelocateType = false;
			relocateType_ = 0;
			return this;
		}

			
		public int getServerIp() {
			return serverIp_;
		}
		public boolean hasServerIp() {
			return hasServerIp;
		}
		public RelocateServerIPInfo setServerIp(int val) {
			hasServerIp = true;
			serverIp_ = val;
			return this;
		}
		public RelocateServerIPInfo clearServerIp() {
			hasServerIp = false;
			serverIp_ = 0;
			return this;
		}

			
		public int getServerPort() {
			return serverPort_;
		}
		public boolean hasServerPort() {
			return hasServerPort;
		}
		public RelocateServerIPInfo setServerPort(int val) {
			hasServerPort = true;
			serverPort_ = val;
			return this;
		}
		public RelocateServerIPInfo clearServerPort() {
			hasServerPort = false;
			serverPort_ = 0;
			return this;
		}

		/**
		 * Resets all three ints to 0 with their flags down, so a cleared record fails
		 * isInitialized until every field is set again.
		 */
		public final RelocateServerIPInfo clear() {
			clearRelocateType();
			clearServerIp();
			clearServerPort();
			cachedSize = -1;
			return this;
		}

		public final boolean isInitialized() {
			if (!hasRelocateType) return false;
			if (!hasServerIp) return false;
			if (!hasServerPort) return false;
			return true;
		}

		/**
		 * relocateType uses the int32 encoding while ip and port use uint32. Under int32, a
		 * negative type is sign-extended and takes ten bytes on the wire.
		 */
		public void writeTo(CodedOutputStreamMicro output)
			throws IOException {
			if (hasRelocateType()) {
				output.writeInt32(1, getRelocateType());
			}
			if (hasServerIp()) {
				output.writeUInt32(2, getServerIp());
			}
			if (hasServerPort()) {
				output.writeUInt32(3, getServerPort());
			}
		}

		private int cachedSize = -1;
		public int getCachedSize() {
			if (cachedSize < 0) {
				getSerializedSize();
			}
			return cachedSize;
		}

		/**
		 * Example: port 8080 is below 16384, so its varint takes two 7-bit bytes and field 3 costs
		 * 1 tag + 2 = 3 bytes.
		 */
		public int getSerializedSize() {
			int size = 0;
			if (hasRelocateType()) {
				size += CodedOutputStreamMicro.computeInt32Size(1, getRelocateType());
			}
			if (hasServerIp()) {
				size += CodedOutputStreamMicro.computeUInt32Size(2, getServerIp());
			}
			if (hasServerPort()) {
				size += CodedOutputStreamMicro.computeUInt32Size(3, getServerPort());
			}
			cachedSize = size;
			return size;
		}

		/**
		 * Tags 8, 16 and 24 are fields 1 to 3 as varints. Each read uses the same encoding its
		 * writeTo counterpart uses, so values round-trip unchanged.
		 */
		public RelocateServerIPInfo mergeFrom(CodedInputStreamMicro input)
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
						setRelocateType(input.readInt32());
						break;
					}
					case 16: {
						setServerIp(input.readUInt32());
						break;
					}
					case 24: {
						setServerPort(input.readUInt32());
						break;
					}
				}
			}
		}
		
		public static RelocateServerIPInfo parseFrom(byte[] data)   throws InvalidProtocolBufferMicroException {
			// Cast needed because the inherited byte-array mergeFrom returns MessageMicro.
			return (RelocateServerIPInfo) new RelocateServerIPInfo().mergeFrom(data);
		}
		
		public static RelocateServerIPInfo parseFrom(CodedInputStreamMicro input)   throws IOException
		{   		
			return new RelocateServerIPInfo().mergeFrom(input);
		} 
	}
}
