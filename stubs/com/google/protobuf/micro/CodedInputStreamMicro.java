// Stand-in for protobuf-micro's runtime (com.google.protobuf.micro, not served by any registry): the wire reader,
// handing on to protobuf-java's CodedInputStream.
package com.google.protobuf.micro;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class CodedInputStreamMicro {

    private final CodedInputStream in;

    private CodedInputStreamMicro(CodedInputStream in) {
        this.in = in;
    }

    public static CodedInputStreamMicro newInstance(byte[] data) {
        return newInstance(data, 0, data.length);
    }

    public static CodedInputStreamMicro newInstance(byte[] data, int off, int len) {
        return new CodedInputStreamMicro(CodedInputStream.newInstance(data, off, len));
    }

    public static CodedInputStreamMicro newInstance(InputStream stream) {
        return new CodedInputStreamMicro(CodedInputStream.newInstance(stream));
    }

    public int readTag() throws IOException {
        try {
            return in.readTag();
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
    }

    public void checkLastTagWas(int value) throws InvalidProtocolBufferMicroException {
        try {
            in.checkLastTagWas(value);
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
    }

    public boolean skipField(int tag) throws IOException {
        return in.skipField(tag);
    }

    /**
     * Only readTag and checkLastTagWas wrap protobuf-java's InvalidProtocolBufferException; this
     * and the readers below pass it through unwrapped, whereas protobuf-micro throws its own
     * InvalidProtocolBufferMicroException.
     */
    public String readString() throws IOException {
        return in.readString();
    }

    public int readInt32() throws IOException {
        return in.readInt32();
    }

    public int readUInt32() throws IOException {
        return in.readUInt32();
    }

    public long readUInt64() throws IOException {
        return in.readUInt64();
    }

    public boolean readBool() throws IOException {
        return in.readBool();
    }

    public ByteStringMicro readBytes() throws IOException {
        return new ByteStringMicro(in.readBytes());
    }

    /** A nested message: its length, then its fields merged into the given message. */
    public void readMessage(MessageMicro message) throws IOException {
        int length = in.readRawVarint32();
        int oldLimit = in.pushLimit(length);
        message.mergeFrom(this);
        // This check also lets protobuf-java's exception through unwrapped, not protobuf-micro's
        // InvalidProtocolBufferMicroException.
        in.checkLastTagWas(0);
        in.popLimit(oldLimit);
    }
}
