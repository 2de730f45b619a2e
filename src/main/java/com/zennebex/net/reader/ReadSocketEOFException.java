/*
 * Signals that the stream ended before a full header or package body arrived.
 */
package com.zennebex.net.reader;

public class ReadSocketEOFException extends ReadSocketException {
    public ReadSocketEOFException() {
        super();
    }

    public ReadSocketEOFException(String detailMessage) {
        super(detailMessage);
    }
}
