/*
 * Holds one decoded incoming message: the constructor reads the server code from the header and at
 * once decodes the bytes into a Packet of the matching type. The server code must be set before
 * dispatch, since parsePacket looks up the packet type from it.
 */
package com.melsaro.net;

import android.util.Log;

import app.events2.Packet;

public class ClientRequest {
	private final static String LOG_TAG = "ClientRequest";
	private int serverCode;
	private Packet packet;
	
	public int getServerCode() { return this.serverCode; }
	public Packet getPacket() { return this.packet; }
	
	public ClientRequest(byte[] header) {
		parseHeader(header);
	}
	
	protected void setServerCode(int t) { this.serverCode = t; }
	
	private void parseHeader(byte[] header) {
		// Bytes 4 and 5, read as an unsigned big-endian short.
		this.serverCode = ByteUtils.readShort(header, 4);
		dispatch(header);
	}
	
	private Packet parsePacket(byte[] data) {
		Packet obj = null;
		Packet.PacketType pt = Packet.typeOf(serverCode);
		if (pt != null) {
			// Receives the whole header array, not just the part after the code.
			Packet packet = PacketEncoder.decode(data, pt);
			if (packet != null) {
				obj = packet;
			} else {
				Log.e(LOG_TAG, "Parse data error!");
			}
		}
		return obj;
	}
	
	private void dispatch(byte[] data) {
		Log.i(LOG_TAG, "server code:" + serverCode);
		packet = this.parsePacket(data);
		if (packet == null) {
			// A missing packet for codes 96 and 97 is expected and not warned about.
			if (serverCode != 96 && serverCode != 97) {
				Log.w(LOG_TAG, "package handler not found! package type:" + serverCode);
			}
		}
	}
}
