/*
 * Hex-string helpers: the MD5 digest of a byte array, and formatting of bytes as hex.
 */
package app.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
    private Md5Util()
    {
    }

    /**
     * Returns the 32-character hex MD5 of bytes in upper or lower case; a missing MD5 algorithm is
     * rethrown unchecked, since Java platforms are required to provide it.
     */
    public static String md5Hex(byte[] bytes, boolean isUpper)
    {
        try
        {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            byte[] hash = md5.digest();
            return Md5Util.bytesToHex(hash, "", isUpper);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
    }


    public static String bytesToHex(byte[] bytes, String separator, boolean isUpper)
    {
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes)
        {
            // Masking with 0xFF makes negative bytes positive, so -1 becomes ff rather than
            // ffffffff.
            String hex = Integer.toHexString(0xFF & b);
            if (isUpper)
            {
                hex = hex.toUpperCase();
            }
            // Values under 16 get a leading zero, so 10 gives 0a and every byte takes two
            // characters.
            if (hex.length() == 1)
            {
                sb.append("0");
            }

            //追加分隔符
            sb.append(hex).append(separator);
        }

        // The separator follows every byte including the last, so bytes ab and cd with ":" give
        // ab:cd:.
        return sb.toString();
    }
}
