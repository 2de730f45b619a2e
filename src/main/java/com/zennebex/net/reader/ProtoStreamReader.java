/*
 * Reads one framed package per call from a blocking InputStream and wraps it in a ClientRequest.
 * readMessage calls readPackage. readPackage first gets a fixed 10-byte header through readHeader,
 * which checks the four magic bytes and returns the total package size from header bytes 7 and 8.
 * It then reads the rest into one array that starts with the header. readFully does every stream
 * read. A stream that ends early becomes ReadSocketEOFException, bad framing becomes
 * ReadSocketPackageDataException, and stream errors become ReadSocketIOException.
 */
package com.zennebex.net.reader;

import android.util.Log;

import com.melsaro.net.ClientRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.InvalidParameterException;
import java.util.Arrays;

public class ProtoStreamReader {
    private static final String TAG = "ProtoStreamReader";

    /**
     * Header layout as used here: magic at bytes 0 to 3 and size at bytes 7 and 8. Bytes 4 to 6
     * and 9 are not examined. The size counts these header bytes too.
     */
    private static final int HEADER_LENGTH = 10;
    private static final byte[] MAGIC = {'D', 'Z', 'P', 'K'};

    /**
     * Each successful readMessage moves the stream forward by exactly one package, so consecutive
     * calls return consecutive packages.
     */
    private InputStream inputStream;

    public ProtoStreamReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Blocks until a whole package arrives. A null stream fails with the unchecked
     * InvalidParameterException instead of a ReadSocketException.
     */
    public ClientRequest readMessage() throws ReadSocketException {
        if (inputStream == null) {
            throw new InvalidParameterException("inputStream is null!");
        }

        return new ClientRequest(readPackage(inputStream));
    }

    private byte[] readPackage(InputStream inputStream) throws ReadSocketException {
        byte[] array = new byte[HEADER_LENGTH];

        // After this call the header bytes fill array, and the returned value is the total package
        // length, header included.
        int packageSize = readHeader(inputStream, array);
        // A size below 10 can't even cover the header, so for example 0x00 0x05 gives 5 and is
        // rejected. Exactly 10 means a header-only package with an empty body.
        if (packageSize < HEADER_LENGTH) {
            Log.e(TAG, "readBody: invalid package size!");
            throw new ReadSocketPackageDataException("invalid package size:" + packageSize);
        }

        // The copy keeps the header at the front and grows the buffer to the full size, so the
        // body lands right after it at offset 10. For example, size bytes 0x01 0x2C give 300, so
        // 290 body bytes are read.
        byte[] pkg = Arrays.copyOf(array, packageSize);
        int read = readFully(inputStream, pkg, HEADER_LENGTH, packageSize - HEADER_LENGTH);

        // readFully returns fewer bytes than asked only when the stream ends first.
        if (read != packageSize - HEADER_LENGTH) {
            Log.e(TAG, "readPackage: EOF");
            throw new ReadSocketEOFException("EOF reached when read body");
        }

        return pkg;
    }

    private int readHeader(InputStream inputStream, byte[] array) throws ReadSocketException {
        int read = readFully(inputStream, array, 0, HEADER_LENGTH);
        if (read != HEADER_LENGTH) {
            throw new ReadSocketEOFException();
        }

        if (!checkTag(array)) {
            Log.e(TAG, "check tag head failed!");
            throw new ReadSocketPackageDataException("check tag failed!");
        }

        return parseBodyLength(array);
    }

    private boolean checkTag(byte[] array) {
        boolean isOK = false;

        // The flag is set only at the last index, which is reached only if no earlier byte broke
        // the loop, so all four bytes must match.
        if (array != null && array.length >= MAGIC.length) {
            for (int i = 0; i < MAGIC.length; i++) {
                if (MAGIC[i] != array[i]) {
                    break;
                }

                if (i == MAGIC.length - 1) {
                    isOK = true;
                }
            }
        }

        return isOK;
    }

    private int parseBodyLength(byte[] array) {
        // Reads bytes 7 and 8 as a big-endian unsigned 16-bit value. Masking with 0xff stops sign
        // extension, so 0xFF 0xFF gives 65535, not -1, and the range is 0 to 65535.
        return ((array[7] & 0xff) << 8) | (array[8] & 0xff);
    }

    /**
     * Read bytes from inputStream, which should be block IO.
     * <p/>
     * This is a utility that's used to pull a bunch of bytes from the specified source into the byte array
     * at a desired offset.
     *
     * @param array  byte array to fill with read data
     * @param offset offset at which to write into array
     * @param length desired number of bytes to read
     * @return the number of bytes actually read
     * @throws ReadSocketException if connection problems were encountered.
     */
    private int readFully(InputStream inputStream, byte[] array, int offset, int length) throws ReadSocketException {
        int total = 0;
        int read = -1;

        if (array == null || array.length < offset + length) {
            throw new InvalidParameterException("array length not enough!");
        }

        // The loop is needed because read may return fewer bytes than asked. With length 0 the
        // method returns 0 at once.
        while (total < length) {
            try {
                read = inputStream.read(array, offset + total, length - total);
            } catch (IOException e) {
                if (e instanceof SocketTimeoutException) {
                    Log.e(TAG, "readByteArray: SocketTimeoutException");
                } else {
                    Log.e(TAG, "readByteArray: IOException");
                }

                // Timeouts and other I/O errors both become ReadSocketIOException; only the log
                // line tells them apart.
                throw new ReadSocketIOException();
            }
            // On -1 the partial total is returned, and the caller treats the short count as EOF.
            if (read == -1) {
                Log.w(TAG, "readByteArray: EOF reached");
                break;
            }
            total += read;
        }

        return total;
    }
}
