/*
 * Helpers for the networking code: a check for any connected network, big-endian packing and
 * unpacking of 16- and 32-bit integers in byte arrays, string-to-byte encoders, decoders that pair
 * bytes into chars, and a digit test. The read and write methods share one layout (high byte
 * first), so a value written with writeInt at an offset reads back unchanged with readInt at that
 * offset.
 */
package com.melsaro.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evsavel.starpoker.ui.base.MyApplication;

public class ByteUtils {

	/**
	 * Returns true as soon as any network reports CONNECTED; returns false if the connectivity
	 * service or its network list is null.
	 */
	public static boolean isNetworkConnected()      
	{
		ConnectivityManager cm = 
				(ConnectivityManager)MyApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
		if (networkInfos != null) {
			for (int i=0; i<networkInfos.length; i++) {
				if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Big-endian: bytes 00 00 01 02 at off give 258. Needs off+3 within the buffer, else
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int readInt(byte[] buffer,int off)
	{
		int b3=0xFF&buffer[off];
		int b2=0xFF&buffer[off+1];
		int b1=0xFF&buffer[off+2];
		int b0=0xFF&buffer[off+3];
		return b3<<24|b2<<16|b1<<8|b0;
	}

	/**
	 * Masks both bytes, so the result is unsigned 0..65535: bytes FF FE give 65534, not -2.
	 */
	public static int readShort(byte[] buffer,int off)
	{
		int b=0;
		b|=(buffer[off]&0xff)<<8;
		b|=(buffer[off+1]&0xff);
		return b;
		
	}

	public static byte[] shortToBytes(int value) { 
		byte[] src = new byte[2];
		src[0] = (byte) ((value&0xFF00)>>8);
		src[1] = (byte) (value&0xFF);
		return src;
	}
	
	public static byte[] intToBytes(int value) { 
		byte[] src = new byte[4];
		// The arithmetic shift fills high bits with the sign, but the byte cast keeps only the low
		// eight, so negative values encode correctly.
		src[0] = (byte) ((value&0xFF000000)>>24);
		src[1] = (byte) ((value&0x00FF0000)>>16);
		src[2] = (byte) ((value&0x0000FF00)>>8);
		src[3] = (byte) ((value&0x000000FF));
		return src;
	}

	/**
	 * Same layout as intToBytes, written in place; writeBytes needs room for offset through
	 * offset+3.
	 */
	public static void writeInt(byte[] writeBytes,int offset, int data) {
		byte[] src = new byte[4];
		src[0] = (byte) ((data&0xFF000000)>>24);
		src[1] = (byte) ((data&0x00FF0000)>>16);
		src[2] = (byte) ((data&0x0000FF00)>>8);
		src[3] = (byte) ((data&0x000000FF));
		for (int i = 0;i<src.length;i++){
			writeBytes[offset+i] = src[i];
		}

	}

	public static void writeShort(byte[] writeBytes,int offset, int data) {
		byte[] src = new byte[2];
		src[0] = (byte) ((data & 0xFF00) >> 8);
		src[1] = (byte) (data & 0xFF);
		for (int i = 0;i<src.length;i++){
			writeBytes[offset+i] = src[i];
		}

	}
	public static byte[] stringToUnicodeBytes(String text) {
		byte[] bytes = null;
		if (text != null) {
			// If getBytes throws, bytes is still this two-byte array, and the catch fills it with
			// a fixed pair instead of returning null.
			bytes = new byte[2];
			try {
				bytes = text.getBytes("UNICODE");
			} catch(Exception e) {
				e.printStackTrace();
				bytes[0] = -107;bytes[1] = 25;
			}
		}
		return bytes;
	}

	public static byte[] stringToUtf16Bytes(String text) {
		byte[] bytes = null;
		if (text != null) {
			bytes = new byte[2];
			try {
				// Java's UTF-16 encoder puts a byte-order mark first, so the result is two bytes
				// longer than the text's chars times two.
				bytes = text.getBytes("utf-16");
			} catch(Exception e) {
				e.printStackTrace();
				bytes[0] = -107;bytes[1] = 25;
			}
		}
		return bytes;
	}

	public static byte[] stringToUtf8Bytes(String text) {
		byte[] bytes = null;
		if (text != null) {
			bytes = new byte[2];
			try {
				bytes = text.getBytes("UTF-8");
			} catch(Exception e) {
				e.printStackTrace();
				bytes[0] = -107;bytes[1] = 25;
			}
		}
		return bytes;
	}

	/**
	 * Each big-endian byte pair becomes one char: {00 41 00 42} gives "AB". A trailing odd byte is
	 * dropped. Null input returns null.
	 */
	public static String bytesToString(byte[] bytes) {
		String str = null;
		if (bytes != null) {
			int i = 0;
			int numBit = bytes.length / 2;
			char charArray[] = new char[numBit];//byte转换成了char
			for (i = 0; i < numBit; i++) {
				charArray[i] = (char) (((bytes[2 * i] & 0xFF) << 8) | (bytes[2 * i + 1] & 0xFF));
			}
			str = new String(charArray);//用char创建的字符串
		}
		return str;
	}
	
	/**
	 * Each input byte becomes the high byte of a char with a zero low byte, so byte 41 becomes
	 * U+4100; the output has one char per input byte.
	 */
	public static String bytesToStringPadded(byte[] bytes) {
		String str = null;
		if (bytes != null) {
			int i = 0;
			byte b[] = new byte[bytes.length * 2];
			for (i = 0; i < bytes.length; i++) {
				b[i*2] = bytes[i];
				b[i*2 + 1] = 0;
			}
			int numBit = b.length / 2;
			char charArray[] = new char[numBit];//byte转换成了char
			for (i = 0; i < numBit; i++) {
				charArray[i] = (char) (((b[2 * i] & 0xFF) << 8) | (b[2 * i + 1] & 0xFF));
			}
			str = new String(charArray);//用char创建的字符串
		}
		return str;
	}

	/**
	 * Chars at code 255 and above are skipped, so they pass; an empty string returns true.
	 */
	public static boolean isNumeric(String str){
		if (null == str) return false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			//只检查U+00FF以下的字符
			if (c < 255 && !(c>='0'&&c<='9')) return false;
		}
		return true;
	}
}
