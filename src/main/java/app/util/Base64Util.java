/*
 * Converts strings to and from Base64 with Android's DEFAULT flags. The string's bytes are taken
 * in the platform default charset.
 */
package app.util;

import android.util.Base64;

public class Base64Util {

    public static String encode(String source) {
        String retval = null;
        if (source != null) {
            try {
                // DEFAULT wraps the output with line breaks, so the result can contain newline
                // characters.
                retval = Base64.encodeToString(source.getBytes(), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retval;
    }

    /**
     * Returns null for null input, or when the input is not valid Base64 and decoding throws.
     */
    public static String decode(String source) {
        String retval = null;
        if (source != null) {
            try {
                retval = new String(Base64.decode(source.getBytes(), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return retval;
    }

    /**
     * Like decode, but any failure gives "" instead of null; a null str throws inside the try and
     * also yields "".
     */
    public static String decodeBase64(String str) {
        String resultStr = "";
        try {
            resultStr = new String(Base64.decode(str, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }
}
