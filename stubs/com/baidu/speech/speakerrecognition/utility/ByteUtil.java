// Stand-in for the speech SDK's byte utility (speaker recognition, vendor code not available): the byte work the
// voice detector needs, done for real.
package com.baidu.speech.speakerrecognition.utility;

public class ByteUtil {

    /** The length bytes of data from start. */
    public static byte[] subArray(byte[] data, int start, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, start, out, 0, length);
        return out;
    }

    /** first followed by second; a null part counts as empty. */
    public static byte[] concat(byte[] first, byte[] second) {
        if (first == null) {
            first = new byte[0];
        }
        if (second == null) {
            second = new byte[0];
        }
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /** 16-bit PCM samples, little-endian as the recorder writes them; an odd last byte is dropped. */
    public static short[] toShortArray(byte[] data) {
        if (data == null) {
            return new short[0];
        }
        short[] out = new short[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        return out;
    }
}
