/*
 * Converts between bytes and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet.
 * decodeWithLength first strips trailing whitespace and counts trailing '=' padding. It then packs
 * six-bit values into a running integer, flushes three bytes per four characters and ends with one
 * or two bytes for padded input. encode maps each three input bytes to four characters, pads the
 * tail with '=' and inserts a line feed after every 76 characters.
 */
package app.util2;

import java.io.UnsupportedEncodingException;

/**
 * @brief Base64编码支持库。
 */
public final class Base64Codec {

	private Base64Codec() {
	}

	/**
	 * Base64解码<br/>
	 * @return byte[]
	 */
	public static byte[] decode(byte[] data) {
		return decodeWithLength(data, data.length);
	}
	public static byte[] decodeWithLength(byte[] data, int dataLength) {
		// Upper bound on the output size. Inputs shorter than four bytes give zero and return an
		// empty array without being inspected.
		int len = dataLength / 4 * 3;

		if (len == 0) {
			return new byte[0];
		}

		byte[] out = new byte[len];
		int inabit = 0, outbit = 0, cbyte = 0, base64Val;
		int equalsSignCount = 0;
		// Alternates between trimming trailing line feed, carriage return, space and tab and
		// peeling off one '=', so padding mixed with trailing whitespace is still counted.
		while (true) {

			// 跳过回车

			do {
				if (dataLength == 0)
					break;
				byte val = data[dataLength - 1];
				if ((val != 10) && (val != 13) && (val != 32) && (val != 9)) {
					break;
				}
				dataLength -= 1;
			} while (true);

			// 统计末尾的'='
			if (dataLength > 0 && data[dataLength - 1] == 61)
				equalsSignCount++;
			else
				break;

			dataLength -= 1;
		}

		for (int ix = 0; ix < dataLength; ix++) {

			// 跳过回车
			if ((data[ix] != 10) && (data[ix] != 13) && (data[ix] != 32)
					&& (data[ix] != 9)) {

				// 解码

				if (data[ix] >= 65 && data[ix] <= 90) {
					base64Val = data[ix] - 65;
				} else if (data[ix] >= 97 && data[ix] <= 122) {
					base64Val = data[ix] - 71;
				} else if (data[ix] >= 48 && data[ix] <= 57) {
					// Digits map to 52..61, since '0' is 48.
					base64Val = data[ix] + 4;
				} else if (data[ix] == 43) {
					base64Val = 62;
				} else if (data[ix] == 47) {
					base64Val = 63;
				} else { // Invalid char
					return null;
				}

				// Only the low 24 bits are read below, so older bits shifted higher do no harm.
				inabit = (inabit << 6) | (byte) base64Val;
				outbit += 6;

				// Multiples of six reach a multiple of eight every four characters (24 bits),
				// which is when a full three-byte group is written.
				if (outbit % 8 == 0) {
					out[cbyte++] = (byte) ((inabit & 0xFF0000) >> 16);
					out[cbyte++] = (byte) ((inabit & 0xFF00) >> 8);
					out[cbyte++] = (byte) (inabit & 0xFF);
				}
			}
		}
		if (equalsSignCount > 0) {
			// Shifts the leftover bits up as if the padded characters were zero. For "TWE=", the
			// values 19, 22 and 4 give 79236; shifted by 6 this is 0x4D6100, written as the bytes
			// 'M' and 'a'.
			outbit = inabit << (6 * equalsSignCount);
			out[cbyte++] = (byte) ((outbit & 0xFF0000) >> 16);
			if (equalsSignCount == 1) {
				out[cbyte++] = (byte) ((outbit & 0xFF00) >> 8);
			}
		}

		byte[] bytes = new byte[cbyte];
		System.arraycopy(out, 0, bytes, 0, cbyte);
		return bytes;
	}

	private static final byte[] ALPHABET = {(byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', (byte)'G', (byte)'H',
			(byte)'I', (byte)'J', (byte)'K', (byte)'L', (byte)'M', (byte)'N', (byte)'O', (byte)'P',
			(byte)'Q', (byte)'R', (byte)'S', (byte)'T', (byte)'U', (byte)'V', (byte)'W', (byte)'X',
			(byte)'Y', (byte)'Z', (byte)'a', (byte)'b', (byte)'c', (byte)'d', (byte)'e', (byte)'f',
			(byte)'g', (byte)'h', (byte)'i', (byte)'j', (byte)'k', (byte)'l', (byte)'m', (byte)'n',
			(byte)'o', (byte)'p', (byte)'q', (byte)'r', (byte)'s', (byte)'t', (byte)'u', (byte)'v',
			(byte)'w', (byte)'x', (byte)'y', (byte)'z', (byte)'0', (byte)'1', (byte)'2', (byte)'3',
			(byte)'4', (byte)'5', (byte)'6', (byte)'7', (byte)'8', (byte)'9', (byte)'+', (byte)'/'};

	/**
	 * Base64编码，每76个字符插入一个换行
	 * @return Base 64 编码字符串
	 */
	public static String encode(byte[] data, final String enc) throws UnsupportedEncodingException {
		int len = data.length * 4 / 3;
		// Leaves room for the characters, one line feed per 76 of them, and the padded tail.
		byte[] out = new byte[len+(len/76+3)];
		int j = 0;
		int lines = 0;
		int r = data.length%3;
		int len2 = data.length-r;

		for (int i=0; i<len2; i+=3) {
			out[j++] = ALPHABET[(data[i]&0xFF) >> 2];
			out[j++] = ALPHABET[((data[i]&3) << 4) | ((data[i+1]&0xFF) >> 4)];
			out[j++] = ALPHABET[((data[i+1]&15)<<2)|((data[i+2]&0xFF)>>6)];
			out[j++] = ALPHABET[data[i+2]&63];

			// Subtracting the inserted line feeds counts only Base64 characters, so a break
			// follows each 76 of them.
			if ((j - lines) % 76 == 0 && j != 0) {
				out[j++] = 10; // 插回车
				lines++;
			}
		}


		// 8
		if (r == 1) {
			out[j++] = ALPHABET[(data[len2]&0xFF)>>2];
			out[j++] = ALPHABET[(data[len2]&3) << 4];
			out[j++] = 61; // =
			out[j++] = 61;
		} else if (r == 2) { // 16
			out[j++] = ALPHABET[(data[len2]&0xFF)>>2];
			out[j++] = ALPHABET[((data[len2]&3) << 4) | ((data[len2+1]&0xFF) >> 4)];
			out[j++] = ALPHABET[(data[len2+1]&15)<<2];
			out[j++] = 61; // =
		}

		return new String(out, 0, j, enc);
	}
}
