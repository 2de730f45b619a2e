/*
 * AES helpers in ECB mode with PKCS5 padding that work on raw bytes or on uppercase hex strings.
 * generateKey and generateKeyHex make random 128-bit keys. Each encrypt or decrypt call builds a
 * fresh Cipher, so the methods share no state. toHex and hexToBytes convert keys and ciphertext
 * between bytes and hex, so text encrypted to hex by one method can be decrypted by its hex
 * counterpart with the same key. Most failures are printed and returned as null instead of being
 * thrown.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

	private static final String ALGORITHM_AES = "AES";
	/** ECB模式 **/
	private static final String TRANSFORMATION_AES_ECB = "AES/ECB/PKCS5Padding";

	/**
	 * 生成密钥(128 bit) getEncoded()后，再普通转换为String Hex后的长度为32位，即16个字节.
	 * 一个字符1个字节.
	 **/
	public static SecretKeySpec generateKey() {
		// Stays null when no AES KeyGenerator is available.
		SecretKeySpec secretKeySpec = null;
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			SecureRandom random = new SecureRandom();
			// A 128-bit key gives 16 bytes from getEncoded, which toHex turns into 32 hex
			// characters.
			keyGenerator.init(128, random);
			SecretKey secretKey = keyGenerator.generateKey();
			byte[] encodedKey = secretKey.getEncoded();
			secretKeySpec = new SecretKeySpec(encodedKey, "AES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return secretKeySpec;
	}

	/** 随机生成一个16字节的秘钥 */
	public static String generateKeyHex() {
		// For example, a 16-byte key becomes a 32-character uppercase hex string, the key form
		// that encryptStringWithHexKey and decryptHexWithHexKey take.
		SecretKeySpec spec = generateKey();
		byte[] encodeByte = spec.getEncoded();
		String encode = toHex(encodeByte);

		return encode;
	}

	/**
	 * AES加密
	 * 
	 * @param contentBytes
	 *            加密内容
	 * @param keyBytes
	 *            密钥
	 */
	public static byte[] encryptBytes(byte[] contentBytes, byte[] keyBytes) {
		byte[] retval = null;
		try {
			Cipher cipher = Cipher
					.getInstance(TRANSFORMATION_AES_ECB);
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,
					ALGORITHM_AES);
			// keyBytes must be a valid AES key length, such as the 16 bytes from generateKey;
			// otherwise init throws and null is returned.
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			// PKCS5 padding fills out whole 16-byte blocks, so 5 input bytes give 16 output bytes
			// and 16 input bytes give 32.
			retval = cipher.doFinal(contentBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retval;
	}

	/**
	 * AES加密
	 * 
	 * @param content
	 *            加密内容
	 * @param keyBytes
	 *            密钥
	 */
	public static String encryptString(String content, byte[] keyBytes) {
		String retval = null;
		try {
			Cipher cipher = Cipher
					.getInstance(TRANSFORMATION_AES_ECB);
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,
					ALGORITHM_AES);
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			// The text is encoded as UTF-8 and the ciphertext is returned as uppercase hex, the
			// form that decryptString reads.
			byte[] contentBytes = content.getBytes("UTF-8");
			contentBytes = cipher.doFinal(contentBytes);

			retval = toHex(contentBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retval;
	}

	/**
	 * Gives the same hex ciphertext as encryptString called with hexToBytes(keyHex) as the key.
	 */
	public static String encryptStringWithHexKey(String content, String keyHex) {
		byte[] contentBytes = null;
		try {
			contentBytes = content.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] keyBytes = hexToBytes(keyHex);
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ALGORITHM_AES);
		byte[] encrypted = encryptBytes(contentBytes, keySpec.getEncoded());
		String hex = toHex(encrypted);

		return hex;
	}

	/*** AES解密 ***/
	public static byte[] decryptBytes(byte[] contentBytes, byte[] keyBytes) {
		byte[] retval = null;
		try {
			Cipher cipher = Cipher
					.getInstance(TRANSFORMATION_AES_ECB);
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, ALGORITHM_AES);
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			retval = cipher.doFinal(contentBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retval;
	}

	/**
	 * Reverses encryptStringWithHexKey: hex ciphertext and a hex key go in, and UTF-8 text comes
	 * out.
	 */
	public static String decryptHexWithHexKey(String hex, String keyHex) {
		byte[] contentBytes = null;
		try {
			contentBytes = hexToBytes(hex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] keyBytes = hexToBytes(keyHex);
		byte[] decryptedBytes = decryptBytes(contentBytes, keyBytes);
		String retval = null;
		// decryptBytes returns null on any exception, such as a wrong key or bad padding, and that
		// null is passed on.
		if (decryptedBytes != null) {
			try {
				retval = new String(decryptedBytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return retval;
	}

	/**
	 * 解密
	 * 
	 * @param hex
	 *            待解密内容
	 * @param keyBytes
	 *            解密密钥
	 */
	public static String decryptString(String hex, byte[] keyBytes) {
		// Expects hex input like encryptString's output; any error, including a wrong key or
		// non-hex text, gives null.
		String decryptString = null;
		try {
			Cipher cipher = Cipher
					.getInstance(TRANSFORMATION_AES_ECB);
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, ALGORITHM_AES);
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] content = hexToBytes(hex);
			byte[] decryptBytes = cipher.doFinal(content);
			decryptString = new String(decryptBytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptString;
	}

	/**
	 * Each byte becomes two hex digits, uppercased at the end; for example, {0x0A, 0xFF} gives
	 * "0AFF".
	 */
	public static String toHex(byte[] buf) {
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			// Masking maps negative bytes to 0 to 255, so (byte) -1 gives "ff" and not "ffffffff".
			int val = buf[i] & 0xFF;
			String hex = Integer.toHexString(val);
			// Pads single digits so every byte takes exactly two characters; for example, 0x0A
			// gives "0a" and not "a".
			if (hex.length() == 1) {
				result.append("0");
			}
			result.append(hex);
		}
		String hex = result.toString();

		return hex.toUpperCase();
	}

	/**
	 * Null input or fewer than 2 characters gives an empty array.
	 */
	private static byte[] hexToBytes(String hex) {
		byte[] bytes = null;
		if (hex == null || hex.length() < 2) {
			bytes = new byte[0];
			return bytes;
		}
		hex = hex.toLowerCase();
		// An odd trailing character is dropped; for example, "ABC" gives len 1 and the single byte
		// 0xAB.
		int len = hex.length() / 2;
		bytes = new byte[len];
		for (int j = 0;; j++) {
			if (j >= len)
				break;
			// parseInt gives 0 to 255 and the byte cast wraps 128 to 255 into negatives, so "ff"
			// becomes -1. A non-hex pair throws NumberFormatException to the caller.
			bytes[j] = (byte) (0xFF & Integer.parseInt(
					hex.substring(j * 2, j * 2 + 2), 16));
		}

		return bytes;
	}

}
