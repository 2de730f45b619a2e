/*
 * Signals bytes that don't form a valid package, such as wrong magic or a too-small size.
 */
package com.zennebex.net.reader;

public class ReadSocketPackageDataException extends ReadSocketException {
    public ReadSocketPackageDataException() {
        super();
    }

    public ReadSocketPackageDataException(String detailMessage) {
        super(detailMessage);
    }
}
