/*
 * Joins the two strings and returns String.hashCode as decimal text, so ("ab", "c") and ("a",
 * "bc") give the same result.
 */
package app.messaging;

public class HashUtil {
    public static String hash(String text1, String text2) {
        String ret = null;
        try {
            ret = Integer.toString((text1 + text2).hashCode());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }
}
