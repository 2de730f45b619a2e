/*
 * Holds one block of recorded bytes and a flag marking it as the final block.
 */
package audio;

public class AudioChunk {
    public byte[] data;
    public boolean isLast;

    public AudioChunk(byte[] d, boolean last) {
        data = d;
        isLast = last;
    }
}
