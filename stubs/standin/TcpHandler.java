package standin;

import java.io.IOException;
import java.util.Map;

/**
 * STAND-IN GAME SERVER (not the real server): answers one client command on a stand-in TCP server.
 * {@code fields} are the frame's fields by key (Integer, String, int[] or byte[]), as
 * com.melsaro.net.PacketEncoder reads them.
 */
public interface TcpHandler {
    void handle(TcpSession session, Map<Integer, Object> fields) throws IOException;
}
