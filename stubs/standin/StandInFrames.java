package standin;

import com.melsaro.net.PacketEncoder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.events2.Packet;
import app.meta.FieldOption;
import app.meta.TaskInfo;

/**
 * STAND-IN GAME SERVER (not the real server): the server's side of the app's frames (layout in
 * PacketEncoder): reads the command, user id and fields of a client frame, and writes a packet
 * object as a frame.
 */
public class StandInFrames {

    /** A frame carrying the annotated fields of a packet object, command from its type. */
    public static byte[] encode(Packet packet, int uid) {
        List<Object[]> fields = new ArrayList<Object[]>();
        for (Field f : packet.getClass().getFields()) {
            FieldOption opt = f.getAnnotation(FieldOption.class);
            if (opt == null || Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            Object value;
            try {
                value = f.get(packet);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value != null) {
                fields.add(new Object[]{opt.order(), value, typeCode(f.getType())});
            }
        }
        TaskInfo info = packet.getClass().getAnnotation(TaskInfo.class);
        return PacketEncoder.encode(fields.toArray(new Object[0][]), info.type(), uid);
    }

    /** The command of a frame (u16 at bytes 4-5). */
    public static int readCommand(byte[] frame) {
        return ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
    }

    /** The user id a frame carries, or 0 when it has none. */
    public static int readUid(byte[] frame) {
        return frame.length >= PacketEncoder.HEADER_LENGTH + 4
                ? ByteBuffer.wrap(frame, PacketEncoder.HEADER_LENGTH, 4).getInt() : 0;
    }

    /**
     * The fields of a frame by key: Integer (types 0, 1), String, int[] or byte[]; null when the
     * frame is not a whole, well-formed frame.
     */
    public static Map<Integer, Object> readFields(byte[] frame) {
        if (frame == null || frame.length < PacketEncoder.HEADER_LENGTH || frame[0] != 'D' || frame[1] != 'Z'
                || frame[2] != 'P' || frame[3] != 'K') {
            return null;
        }
        int length = ((frame[7] & 0xFF) << 8) | (frame[8] & 0xFF);
        if (length < PacketEncoder.HEADER_LENGTH || length > frame.length) {
            return null;
        }
        Map<Integer, Object> values = new LinkedHashMap<Integer, Object>();
        ByteBuffer in = ByteBuffer.wrap(frame, PacketEncoder.HEADER_LENGTH, length - PacketEncoder.HEADER_LENGTH);
        try {
            if (in.remaining() > 0) {
                in.getInt();
            }
            while (in.hasRemaining()) {
                int key = in.get() & 0xFF;
                int type = in.get() & 0xFF;
                values.put(key, readValue(in, type));
            }
        } catch (BufferUnderflowException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
        return values;
    }

    private static Object readValue(ByteBuffer in, int type) {
        switch (type) {
            case PacketEncoder.TYPE_SHORT:
                return Integer.valueOf(in.getShort());
            case PacketEncoder.TYPE_INT:
                return Integer.valueOf(in.getInt());
            case PacketEncoder.TYPE_STRING: {
                byte[] b = new byte[in.getShort() & 0xFFFF];
                in.get(b);
                return new String(b, StandardCharsets.UTF_8);
            }
            case PacketEncoder.TYPE_INT_ARRAY: {
                int[] a = new int[in.getShort() & 0xFFFF];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.getInt();
                }
                return a;
            }
            case PacketEncoder.TYPE_BYTE_ARRAY: {
                byte[] a = new byte[in.getShort() & 0xFFFF];
                in.get(a);
                return a;
            }
            default:
                throw new IllegalArgumentException("field type " + type);
        }
    }

    private static int typeCode(Class<?> c) {
        if (c == byte.class || c == short.class) {
            return PacketEncoder.TYPE_SHORT;
        }
        if (c == int.class) {
            return PacketEncoder.TYPE_INT;
        }
        if (c == int[].class) {
            return PacketEncoder.TYPE_INT_ARRAY;
        }
        if (c == byte[].class) {
            return PacketEncoder.TYPE_BYTE_ARRAY;
        }
        return PacketEncoder.TYPE_STRING;
    }
}
