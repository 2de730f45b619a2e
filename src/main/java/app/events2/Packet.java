package app.events2;

import java.util.HashMap;
import java.util.Map;

import app.meta.TaskInfo;

/**
 * Base of every server-to-client packet class in {@link PacketFormats}. A class's command is its
 * {@code @TaskInfo(type)}; {@link #typeOf(int)} finds the class for a command.
 */
public class Packet {

    /** A command and the PacketFormats class its frames decode to. */
    public static final class PacketType {
        public final int cmd;
        public final Class<? extends Packet> packetClass;

        PacketType(int cmd, Class<? extends Packet> packetClass) {
            this.cmd = cmd;
            this.packetClass = packetClass;
        }
    }

    private static Map<Integer, PacketType> types;

    /** The type for a command, or null when no PacketFormats class carries it. */
    public static synchronized PacketType typeOf(int cmd) {
        if (types == null) {
            Map<Integer, PacketType> map = new HashMap<Integer, PacketType>();
            for (Class<?> c : PacketFormats.class.getDeclaredClasses()) {
                TaskInfo info = c.getAnnotation(TaskInfo.class);
                if (info != null && Packet.class.isAssignableFrom(c)) {
                    map.put(info.type(), new PacketType(info.type(), c.asSubclass(Packet.class)));
                }
            }
            types = map;
        }
        return types.get(cmd);
    }
}
