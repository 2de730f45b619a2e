/*
 * Compares sort letters first, treating a null letter as "#"; only when both letters match are
 * display names compared, ignoring case, with a null name counted as empty.
 */
package com.bd.mobogame.im.widget.sortlist;

import java.util.Comparator;

import app.model3.UserInfo;

/**
 * Orders contacts by sort letter, "#" after A to Z, then by display name.
 */
public class LetterComparator implements Comparator<UserInfo> {

    @Override
    public int compare(UserInfo a, UserInfo b) {
        String la = a.sortLetter == null ? "#" : a.sortLetter;
        String lb = b.sortLetter == null ? "#" : b.sortLetter;
        if (!la.equals(lb)) {
            if ("#".equals(la)) {
                return 1;
            }
            if ("#".equals(lb)) {
                return -1;
            }
            // Other letters use String.compareTo, which is case-sensitive.
            return la.compareTo(lb);
        }
        String na = a.displayName == null ? "" : a.displayName;
        String nb = b.displayName == null ? "" : b.displayName;
        return na.compareToIgnoreCase(nb);
    }
}
