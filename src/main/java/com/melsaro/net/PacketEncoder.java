/*
 * Builds outgoing frames from key/value/type triples and parses incoming frames back into packet
 * objects by reflection. encode writes the header with a zero length, streams the body, and then
 * patches the real length in once the size is known. decode first parses every field of the frame
 * into a map by key through readFields and readValue, then checks the command, then copies the
 * values into the packet class's annotated fields. convert bridges number widths and int/byte
 * arrays along the way. A malformed frame or a missing required field yields null.
 */
package com.melsaro.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.events2.Packet;
import app.meta.FieldOption;

/**
 * Frames of the TCP protocol, both ways. Header (10 bytes): "DZPK", command (u16, big-endian),
 * one unused byte, total length including the header (u16, big-endian), one unused byte.
 * Body: the user id (int32), then one entry per field: key (u8), type (u8), value. Types (as
 * PokerRequests packs them): 0 short (int16), 1 int (int32), 2 String (u16 byte count + UTF-8),
 * 5 int[] (u16 count + int32 each), 6 byte[] (u16 count + bytes). All numbers big-endian.
 * A packet class's fields are filled by their {@code @FieldOption(order)} key; a field with
 * {@code enabled = false} is optional, the others must be present.
 */
public class PacketEncoder {

    public static final int HEADER_LENGTH = 10;
    public static final int MAX_LENGTH = 0xFFFF;

    public static final int TYPE_SHORT = 0;
    public static final int TYPE_INT = 1;
    public static final int TYPE_STRING = 2;
    /**
     * Codes 3 and 4 have no case in writeValue or readValue, so they are rejected in both
     * directions.
     */
    public static final int TYPE_INT_ARRAY = 5;
    public static final int TYPE_BYTE_ARRAY = 6;

    /** A whole frame of command cmd; each field is {key, value, type}. */
    public static byte[] encode(Object[][] fields, int cmd, int uid) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        try {
            out.write(new byte[]{'D', 'Z', 'P', 'K'});
            out.writeShort(cmd);
            // These four zero bytes fill offset 6 (unused), offsets 7 and 8 (the length, patched
            // below) and offset 9 (unused), so the user id starts at offset 10, which is
            // HEADER_LENGTH.
            out.write(new byte[4]);
            out.writeInt(uid);
            for (Object[] f : fields) {
                // Key and type must be Numbers, and writeByte keeps only their low 8 bits, so key
                // 256 is sent as 0.
                int type = ((Number) f[2]).intValue();
                out.writeByte(((Number) f[0]).intValue());
                out.writeByte(type);
                // A null value is sent as 0 or as an empty string or array.
                writeValue(out, f[1], type);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] frame = buf.toByteArray();
        // The length field is u16; for example, a 65530-byte body plus the 10-byte header gives
        // 65540, which is rejected here.
        if (frame.length > MAX_LENGTH) {
            throw new IllegalArgumentException("packet too long: " + frame.length);
        }
        // For example, a 300-byte frame (0x012C) gets frame[7] = 0x01 and frame[8] = 0x2C.
        frame[7] = (byte) (frame.length >> 8);
        frame[8] = (byte) frame.length;
        return frame;
    }

    /** The packet of the given type, or null when the frame does not hold it. */
    public static Packet decode(byte[] frame, Packet.PacketType type) {
        Map<Integer, Object> values = readFields(frame);
        // readFields has already checked the magic and a length of at least 10, so reading bytes 4
        // and 5 cannot go out of bounds.
        if (values == null || (((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF)) != type.cmd) {
            return null;
        }
        try {
            Packet packet = type.packetClass.newInstance();
            // getFields sees only public fields, inherited ones included.
            for (Field f : type.packetClass.getFields()) {
                FieldOption opt = f.getAnnotation(FieldOption.class);
                if (opt == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Object v = values.get(opt.order());
                if (v == null) {
                    if (opt.enabled()) {
                        return null;
                    }
                    continue;
                }
                // If convert leaves a value the field cannot hold, f.set throws
                // IllegalArgumentException, which becomes null below.
                f.set(packet, convert(v, f.getType()));
            }
            return packet;
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * The fields of a frame by key: Integer (types 0, 1), String, int[] or byte[]; null when the
     * frame is not a whole, well-formed frame.
     */
    private static Map<Integer, Object> readFields(byte[] frame) {
        if (frame == null || frame.length < HEADER_LENGTH || frame[0] != 'D' || frame[1] != 'Z'
                || frame[2] != 'P' || frame[3] != 'K') {
            return null;
        }
        int length = ((frame[7] & 0xFF) << 8) | (frame[8] & 0xFF);
        // Any bytes past the declared length are ignored, so a frame may sit in a larger array.
        if (length < HEADER_LENGTH || length > frame.length) {
            return null;
        }
        Map<Integer, Object> values = new LinkedHashMap<Integer, Object>();
        ByteBuffer in = ByteBuffer.wrap(frame, HEADER_LENGTH, length - HEADER_LENGTH);
        try {
            // A body of 1 to 3 bytes underflows here and yields null, while an empty body gives an
            // empty map.
            if (in.remaining() > 0) {
                in.getInt();
            }
            while (in.hasRemaining()) {
                int key = in.get() & 0xFF;
                int type = in.get() & 0xFF;
                // If a key repeats, the later value replaces the earlier one.
                values.put(key, readValue(in, type));
            }
        } catch (BufferUnderflowException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
        return values;
    }

    private static void writeValue(DataOutputStream out, Object v, int type) throws IOException {
        switch (type) {
            case TYPE_SHORT:
                // writeShort keeps only the low 16 bits; for example, 70000 goes out as 4464.
                out.writeShort(v == null ? 0 : ((Number) v).intValue());
                break;
            case TYPE_INT:
                out.writeInt(v == null ? 0 : ((Number) v).intValue());
                break;
            case TYPE_STRING: {
                // The prefix counts UTF-8 bytes rather than chars, so "é" counts as 2.
                byte[] b = v == null ? new byte[0] : v.toString().getBytes(StandardCharsets.UTF_8);
                out.writeShort(b.length);
                out.write(b);
                break;
            }
            case TYPE_INT_ARRAY: {
                int[] a = v == null ? new int[0] : (int[]) v;
                out.writeShort(a.length);
                for (int i : a) {
                    out.writeInt(i);
                }
                break;
            }
            case TYPE_BYTE_ARRAY: {
                byte[] a = v == null ? new byte[0] : (byte[]) v;
                out.writeShort(a.length);
                out.write(a);
                break;
            }
            default:
                throw new IllegalArgumentException("field type " + type);
        }
    }

    private static Object readValue(ByteBuffer in, int type) {
        switch (type) {
            case TYPE_SHORT:
                // Read as signed, so 0xFFFF comes back as -1.
                return Integer.valueOf(in.getShort());
            case TYPE_INT:
                return Integer.valueOf(in.getInt());
            case TYPE_STRING: {
                byte[] b = new byte[in.getShort() & 0xFFFF];
                // If fewer bytes remain than the count, BufferUnderflowException makes readFields
                // return null.
                in.get(b);
                return new String(b, StandardCharsets.UTF_8);
            }
            case TYPE_INT_ARRAY: {
                int[] a = new int[in.getShort() & 0xFFFF];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.getInt();
                }
                return a;
            }
            case TYPE_BYTE_ARRAY: {
                byte[] a = new byte[in.getShort() & 0xFFFF];
                in.get(a);
                return a;
            }
            default:
                throw new IllegalArgumentException("field type " + type);
        }
    }

    private static Object convert(Object v, Class<?> c) {
        if (c == byte.class) {
            // The value keeps its low 8 bits, so 300 becomes 44; a non-Number value throws
            // ClassCastException, which decode turns into null.
            return Byte.valueOf(((Number) v).byteValue());
        }
        if (c == short.class) {
            return Short.valueOf(((Number) v).shortValue());
        }
        if (c == int.class) {
            return Integer.valueOf(((Number) v).intValue());
        }
        if (c == String.class) {
            return v.toString();
        }
        if (c == int[].class && v instanceof byte[]) {
            byte[] b = (byte[]) v;
            int[] a = new int[b.length];
            for (int i = 0; i < b.length; i++) {
                // Each byte is sign-extended, so 0xFF becomes -1.
                a[i] = b[i];
            }
            return a;
        }
        if (c == byte[].class && v instanceof int[]) {
            int[] a = (int[]) v;
            byte[] b = new byte[a.length];
            for (int i = 0; i < a.length; i++) {
                // Only the low 8 bits of each int are kept.
                b[i] = (byte) a[i];
            }
            return b;
        }
        return v;
    }
}
