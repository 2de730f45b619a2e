// Stand-in for protobuf-micro's runtime (com.google.protobuf.micro, not served by any registry): bad input.
package com.google.protobuf.micro;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {

    public InvalidProtocolBufferMicroException(String description) {
        super(description);
    }
}
