package standin;

import com.melsaro.net.PacketEncoder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN GAME SERVER (not the real server): a TCP server of the stand-in. Accepts clients, reads
 * whole frames (10-byte "DZPK" header, total length at bytes 7-8) and hands each to the handler
 * registered for its command. Commands without a handler are ignored.
 */
public abstract class TcpServerBase implements StandInServer.Part {
    protected final StandInState state;
    private final String name;
    private final Map<Integer, TcpHandler> handlers = new ConcurrentHashMap<>();
    protected final Set<TcpSession> sessions = ConcurrentHashMap.newKeySet();
    private ServerSocket serverSocket;
    private volatile boolean running;
    protected StandInServer server;

    protected TcpServerBase(StandInState state, String name) {
        this.state = state;
        this.name = name;
    }

    /** Registers (or replaces) the handler of a command. */
    public TcpServerBase handle(int cmd, TcpHandler handler) {
        handlers.put(cmd, handler);
        return this;
    }

    /** The handler registered for a command, or null. */
    public TcpHandler handler(int cmd) {
        return handlers.get(cmd);
    }

    /** The open sessions whose client proved this user id. */
    public java.util.List<TcpSession> sessionsOf(int uid) {
        java.util.List<TcpSession> out = new java.util.ArrayList<>();
        for (TcpSession s : sessions) {
            if (s.uid == uid && !s.socket.isClosed()) {
                out.add(s);
            }
        }
        return out;
    }

    @Override
    public void start(StandInServer server) throws IOException {
        this.server = server;
        serverSocket = server.bind(name);
        running = true;
        Thread t = new Thread(this::acceptLoop, "standin-" + name);
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        for (TcpSession s : sessions) {
            s.close();
        }
        sessions.clear();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                TcpSession session = new TcpSession(socket);
                sessions.add(session);
                Thread t = new Thread(() -> readLoop(session), "standin-" + name + "-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void readLoop(TcpSession session) {
        try {
            DataInputStream in = new DataInputStream(session.socket.getInputStream());
            while (running) {
                byte[] header = new byte[PacketEncoder.HEADER_LENGTH];
                in.readFully(header);
                int length = ((header[7] & 0xFF) << 8) | (header[8] & 0xFF);
                if (header[0] != 'D' || header[1] != 'Z' || header[2] != 'P' || header[3] != 'K'
                        || length < PacketEncoder.HEADER_LENGTH) {
                    break;
                }
                byte[] frame = new byte[length];
                System.arraycopy(header, 0, frame, 0, header.length);
                in.readFully(frame, header.length, length - header.length);
                Map<Integer, Object> fields = StandInFrames.readFields(frame);
                if (fields == null) {
                    break;
                }
                int uid = StandInFrames.readUid(frame);
                if (session.uid == 0) {
                    session.uid = uid;
                }
                session.cmd = StandInFrames.readCommand(frame);
                TcpHandler h = handlers.get(session.cmd);
                if (h != null) {
                    h.handle(session, fields);
                }
            }
        } catch (EOFException e) {
            // client closed
        } catch (IOException e) {
            // connection lost
        } finally {
            sessions.remove(session);
            session.close();
        }
    }

    /** Echoes a heartbeat back, so the client sees traffic. */
    protected static final TcpHandler ECHO = (s, f) -> s.send(new Object[0][], s.cmd());

    protected static int intField(Map<Integer, Object> f, int key, int def) {
        Object v = f.get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    protected static String stringField(Map<Integer, Object> f, int key) {
        Object v = f.get(key);
        return v == null ? null : v.toString();
    }
}
