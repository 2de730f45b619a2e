/*
 * Base checked exception for package read failures; each subclass names one cause.
 */
package com.zennebex.net.reader;

public class ReadSocketException extends Exception {
    public ReadSocketException() {
    }

    public ReadSocketException(String detailMessage) {
        super(detailMessage);
    }
}
