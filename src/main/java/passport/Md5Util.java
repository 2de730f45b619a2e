/*
 * Hashes a string with MD5 and renders digests as lowercase hexadecimal text.
 */
package passport;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    protected final static char[] HEX_DIGITS =
            "0123456789abcdef".toCharArray();

    public static String md5(String input) {
        // Stays empty if MD5 is unavailable, so callers get an empty string instead of an
        // exception.
        String md5 = "";

        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // No charset is given, so the hash of non-ASCII input depends on the platform default.
            messagedigest.update(input.getBytes());
            md5 = toHex(messagedigest.digest());
        }
        catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            nosuchalgorithmexception.printStackTrace();
        }

        return md5;
    }

    public static String toHex(byte[] input) {
        char[] result = new char[input.length * 2];

        for (int i = 0; i < input.length; i++) {
            // The mask drops sign extension. Byte -1 becomes 255, and 255 >>> 4 = 15 and 255 & 0xf
            // = 15 give "ff".
            int b = input[i] & 0xff;
            result[i * 2] = HEX_DIGITS[b >>> 4];
            result[i * 2 + 1] = HEX_DIGITS[b & 0xf];
        }

        return new String(result);
    }
}
