/*
 * Closes Closeables, either silently or with the stack trace printed, and copies one stream into
 * another through a buffer while counting the bytes. copyIntSafe and copyLong both end in
 * copyWithBuffer.
 */
package stats;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for I/O.
 */
public class IoUtils {

    private static final int BUFFER_SIZE = 4096;
    private static final int EOF = -1;

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Like closeQuietly, but prints the stack trace of any exception thrown by close; FileUtils
     * uses this one throughout.
     */
    public static void closeAndLog(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 如果大于Integer.MAX_VALUE，返回-1
     *
     * @param in  流
     * @param out 流
     * @return 读取的字节数
     * @throws IOException
     */
    public static int copyIntSafe(InputStream in, OutputStream out) throws IOException {
        long count = copyLong(in, out);
        // Counts above Integer.MAX_VALUE become -1 instead of a wrapped negative int; copying
        // 3,000,000,000 bytes returns -1.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    public static long copyLong(InputStream in, OutputStream out) throws IOException {
        return copyWithBuffer(in, out, new byte[BUFFER_SIZE]);
    }

    /**
     * Copies until read returns -1, writing exactly n bytes each time; neither stream is flushed
     * or closed.
     */
    public static long copyWithBuffer(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        long count = 0;
        int n;
        while (EOF != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
