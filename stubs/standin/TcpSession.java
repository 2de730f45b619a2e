package standin;

import com.melsaro.net.PacketEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import app.events2.Packet;

/**
 * STAND-IN GAME SERVER (not the real server): one client connection of a stand-in TCP server.
 * Frames are written with the app's own PacketEncoder.
 */
public class TcpSession {
    final Socket socket;
    private final OutputStream out;
    volatile int uid;
    volatile int cmd;

    TcpSession(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    /** The command of the frame being handled. */
    public int cmd() {
        return cmd;
    }

    /** The user id the client sent (frame uid, or the id its resource login proved). */
    public int uid() {
        return uid;
    }

    public void send(Object[][] fields, int cmd) throws IOException {
        write(PacketEncoder.encode(fields, cmd, 0));
    }

    public void send(Packet packet) throws IOException {
        write(StandInFrames.encode(packet, 0));
    }

    private synchronized void write(byte[] frame) throws IOException {
        out.write(frame);
        out.flush();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}
