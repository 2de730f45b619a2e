/*
 * Marks a read failure of its own kind under ReadSocketException, so callers can catch it alone or
 * through the base type.
 */
package com.zennebex.net.reader;

public class ReadSocketTimeOutException extends ReadSocketException {
    public ReadSocketTimeOutException() {
        super();
    }

    public ReadSocketTimeOutException(String detailMessage) {
        super(detailMessage);
    }
}
