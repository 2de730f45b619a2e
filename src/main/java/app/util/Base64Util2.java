package app.util;

import android.util.Base64;

public class Base64Util2 {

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
