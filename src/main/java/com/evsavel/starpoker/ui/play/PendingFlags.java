/*
 * Holds three process-wide one-shot flags. Each setter raises its flag. Each consume method
 * returns the current value and clears it, so one raise is reported as true to exactly one later
 * consume call. A consume call with no raise before it returns false.
 */
package com.evsavel.starpoker.ui.play;

public class PendingFlags {
    private static boolean pendingFlag1;
    private static boolean pendingFlag2;
    private static boolean pendingFlag3;

    public static void setPendingFlag1() {
        pendingFlag1 = true;
    }

    public static void setPendingFlag2() {
        pendingFlag2 = true;
    }

    public static void setPendingFlag3() {
        pendingFlag3 = true;
    }

    /**
     * The value is read before the flag is cleared, so a second consume call in a row returns
     * false.
     */
    public static boolean consumePendingFlag1() {
        boolean guard = pendingFlag1;
        pendingFlag1 = false;
        return guard;
    }

    public static boolean consumePendingFlag2() {
        boolean guard = pendingFlag2;
        pendingFlag2 = false;
        return guard;
    }

    public static boolean consumePendingFlag3() {
        boolean guard = pendingFlag3;
        pendingFlag3 = false;
        return guard;
    }
}
