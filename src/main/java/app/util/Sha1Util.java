/*
 * Returns the SHA-1 digest of a string's UTF-8 bytes as 40 lowercase hex characters.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte byt : b) {
            for (int i = 0; i < 2; i++) {
                // The pass with i=0 takes bits 7-4 and i=1 takes bits 3-0. The & 0xf removes
                // sign-extended bits. Values 10-15 map to 'a'-'f' through 97, so 0xAB gives "ab".
                int de = (byt >>> (4 * (1 - i))) & 0xf;
                char ch = de <= 9 && de >= 0 ? (char) (de + 48) : (char) (de - 10 + 97);
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static String sha1(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest mdTemp = MessageDigest.getInstance("SHA-1");
        mdTemp.update(str.getBytes("UTF-8"));
        byte[] tmp = mdTemp.digest();
        return toHexString(tmp);
    }
}
