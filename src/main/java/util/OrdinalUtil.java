package util;

import java.util.Locale;

/**
 * Ordinal suffixes for hand numbers (RecordSpectrumActivity: "1" + "st"). Only English has
 * suffixes; other languages get none.
 */
public class OrdinalUtil {

    public static String getOrdinalSuffix(Locale locale, int n) {
        if (!"en".equals(locale.getLanguage())) {
            return "";
        }
        int mod100 = n % 100;
        if (mod100 >= 11 && mod100 <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
}
