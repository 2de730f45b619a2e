/*
 * Signals a failed stream read, timeouts included, raised in place of the IOException.
 */
package com.zennebex.net.reader;

public class ReadSocketIOException extends ReadSocketException {
    public ReadSocketIOException() {
        super();
    }

    public ReadSocketIOException(String detailMessage) {
        super(detailMessage);
    }
}
