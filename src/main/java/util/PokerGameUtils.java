package util;

/**
 * Array helpers for game packets.
 */
public class PokerGameUtils {

    /** The arrays one after another, with the separator between each two (e.g. {1,2},{3} → 1,2,-1,3). */
    public static int[] joinArrayWith(int[][] arrays, int separator) {
        int n = 0;
        for (int[] a : arrays) {
            n += (a == null ? 0 : a.length);
        }
        n += Math.max(0, arrays.length - 1);
        int[] out = new int[n];
        int i = 0;
        for (int k = 0; k < arrays.length; k++) {
            if (k > 0) {
                out[i++] = separator;
            }
            if (arrays[k] != null) {
                for (int v : arrays[k]) {
                    out[i++] = v;
                }
            }
        }
        return out;
    }
}
