/*
 * Owns one TCP connection to a game server and keeps it alive. connect or create opens the socket,
 * starts a reader thread on its input, records the registration in a static map keyed "host:port",
 * and starts a heartbeat thread plus an OnlineCheckTask. The heartbeat sends a packet every
 * readTimeout milliseconds while the socket read timeout is three times that. A failed send posts
 * an EventBus error and closes the registration; a failed open posts connectFailed. The map and
 * connect share the class lock, while send, close and the thread start use the instance lock.
 */
package com.melsaro.net;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import app.events2.NetworkCodes;

import com.evsavel.starpoker.ui.base.AppHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SocketRegistration {
    public static final int CONNECT_TIMEOUT = 15000;

    private static final String TAG = "Registration";

    public static final int TYPE_LONG = 1;

    public static final int TYPE_SHORT = 2;

    private HeartbeatThread heartbeatThread;

    private Socket socket;

    private DataOutputStream output;
    private DataInputStream input;
    private TcpRecvThread reader;

    private String host;

    private int port;

    /**
     * connect sets 1 and reconnect sets 0; startSyncThread starts the heartbeat only in state 1.
     */
    private int state = 0;

    private OnlineCheckTask syncTimer;

    private int connectType = TYPE_LONG;

    /**
     * At most one entry per "host:port"; guarded by the class lock, which connect takes
     * explicitly.
     */
    private static Map<String, SocketRegistration> registrations = new HashMap<>();

    /**
     * Volatile so the heartbeat thread sees close() promptly; open sets it false on success and
     * true on failure.
     */
    private volatile boolean closed = false;

    /**
     * Heartbeat interval in ms; connect sets 20 s for long and 5 s for short connections, and open
     * gives the socket a read timeout of three times this value.
     */
    private int readTimeout = 30*1000;

    /**
     * Wraps an already connected socket; its remote address becomes the map key and open skips
     * dialing.
     */
    public static SocketRegistration create(int type, Socket socket) {
        SocketRegistration reg = new SocketRegistration();
        reg.connectWithSocket(type, socket);

        return reg;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static synchronized SocketRegistration getRegistration(Object[] endpoint) {
        // Expects exactly {host String, port Integer}; other element types throw
        // ClassCastException.
        if (null == endpoint || endpoint.length != 2)
            return null;

        String key = (String)endpoint[0] + ":" + (Integer)endpoint[1];
        return registrations.get(key);
    }

    public static synchronized void remove(Object[] endpoint) {
        // Accepts arrays longer than two and uses the first two entries; the removed registration
        // is also closed.
        if (null == endpoint || endpoint.length < 2)
            return;

        String key = (String)endpoint[0] + ":" + (Integer)endpoint[1];
        SocketRegistration oldReg = registrations.remove(key);
        if (oldReg != null) {
            oldReg.close();
        }
        Log.i(TAG, "Remove socket " + key + " exists:" + (oldReg != null));
    }

    public void connect(Object[] endpoint, int type) {
        connect(endpoint, type, null);
    }

    public void connectWithSocket(int type, Socket socket) {
        Object[] endpoint = new Object[]{socket.getInetAddress().getHostAddress(), socket.getPort()};
        connect(endpoint, type, socket);
    }

    public void connect(Object[] endpoint, int type, Socket socket) {
        synchronized (SocketRegistration.class) {
            Log.i(TAG, "Connect to server, type=" + type);
            this.connectType = type;
            if (type == TYPE_LONG)
                readTimeout = 20 * 1000;
            else if (type == TYPE_SHORT)
                readTimeout = 5 * 1000;

            // Example: {"host", 8000} gives "host:8000", the same key form getRegistration and
            // remove build.
            String key = endpoint[0] + ":" + endpoint[1];
            SocketRegistration oldReg = registrations.get(key);
            if (oldReg != null) {
                Log.w(TAG, "create new long reg without closing old!");
                oldReg.close();
            }

            this.socket = socket;
            setState(1);
            open(endpoint);
            // Only a connected socket is put in the map and gets its threads; after a failed open
            // the instance stays out of the map.
            if (this.socket != null && this.socket.isConnected()) {
                registrations.put(key, this);
                startSyncThread();
            }
        }
    }

    public static synchronized void closeAll() {
        // Closes every registration, then empties the map; the class lock keeps connect from
        // adding one in between.
        Collection<SocketRegistration> regCollection = registrations.values();
        for (SocketRegistration reg : regCollection)
            reg.close();
        registrations.clear();
    }

    public int getConnectType() {
        return this.connectType;
    }

    public void sendHeartbeat() {
        // Skips quietly when no socket is open; the heartbeat loop keeps running until close sets
        // closed.
        if (!isSocketOpen())
            return;

        // Long and short connections use packet codes 96 and 97, each encoded with no fields and
        // the last status from AppHelper.
        if (this.connectType == TYPE_LONG)
            send(PacketEncoder.encode(new Object[0][], 96, AppHelper.getLastStatus()));
        else if (connectType == TYPE_SHORT)
            send(PacketEncoder.encode(new Object[0][], 97, AppHelper.getLastStatus()));
    }

    public void reconnect(Object[] endpoint) {
        // Keeps the current socket if one is still set; open dials a new one only when socket is
        // null.
        setState(0);
        open(endpoint);
    }

    public void open(Object[] endpoint) {
        // Without a network only networkUnavailable is posted and no field changes.
        if (!ByteUtils.isNetworkConnected()) {
            EventBus.getDefault().post(NetworkCodes.NetworkStatus.networkUnavailable);
            return;
        }

        try {
            setHost((String)endpoint[0]);
            setPort((Integer)endpoint[1]);

            // A socket passed to connect is used as it is; otherwise a new one is dialed with a 15
            // s limit.
            if (socket == null) {
                socket = new Socket();
                socket.connect(new InetSocketAddress(getHost(), getPort()), CONNECT_TIMEOUT);
            }

            // A failed timeout setting is only logged and the connection goes on without it.
            try {
                socket.setSoTimeout(readTimeout * 3);
            } catch (SocketException e) {
                Log.e(TAG, "error when setSoTimeout", e);
            }

            output = new DataOutputStream(socket.getOutputStream());
            input = new DataInputStream(socket.getInputStream());

            // Cleared so close() tears down again after an earlier close or failed open.
            closed = false;
            reader = new TcpRecvThread();
            reader.setStreams(input, this);
            reader.startReceiving();
        } catch (UnknownHostException e) {
            Log.e(TAG, "logservice init UnknownHostException");
            // Dropping the socket here means connect neither registers this instance nor starts
            // its threads.
            socket = null;
            EventBus.getDefault().post(NetworkCodes.NetworkStatus.connectFailed);
            closed = true;
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "logservice init IOException");
            socket = null;
            EventBus.getDefault().post(NetworkCodes.NetworkStatus.connectFailed);
            closed = true;
            e.printStackTrace();
        }
    }

    /**
     * Needs an open registration in state 1 and no heartbeat thread yet; the OnlineCheckTask
     * starts together with the first heartbeat thread.
     */
    private synchronized void startSyncThread() {
        if (closed)
            return;

        if (getState() == 1) {
            if (heartbeatThread == null) {
                Log.d(TAG, "Start SyncSignalThread");

                heartbeatThread = new HeartbeatThread();

                heartbeatThread.setName("SyncSignalThread " + this.connectType);
                heartbeatThread.start();

                if (syncTimer == null) {
                    syncTimer = new OnlineCheckTask(connectType);
                    syncTimer.start();
                }
            }
        }
    }

    /** Stops the online check (OnlineCheckTask) and leaves the socket as it is. */
    public synchronized void stopSyncTimer() {
        if (syncTimer != null) {
            syncTimer.stop();
            syncTimer = null;
        }
    }

    /**
     * Passes the current time to the OnlineCheckTask; does nothing before startSyncThread or after
     * close.
     */
    public void updateSyncTime() {
        if (syncTimer != null)
            syncTimer.setLastActivityTime(System.currentTimeMillis());
    }

    /**
     * Synchronized so packets from the heartbeat and other threads do not interleave on the
     * stream.
     */
    public synchronized void send(byte[] bytes) {
        boolean isSend = false;
        try {
            if (output != null) {
                output.write(bytes, 0, bytes.length);
                output.flush();
                isSend = true;
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException when publish bytes!");
        }
        // A null stream also counts as a failure; the error event goes out only if the
        // registration is not already closed, and close then tears it down.
        if (!isSend) {
            Log.e(TAG, "Send Package Fail!");
            if (!closed) {
                Log.e(TAG, "Send 'Send Package Fail' Message. ServerType:" + this.connectType);
                EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, connectType, 3));
            }
            close();
        }
    }

    public boolean isSocketOpen() {
        boolean opened = false;
        // Reads the field once; a socket found closed is dropped so later calls see null.
        Socket current = socket;
        if (current != null) {
            if (current.isClosed())
                socket = null;
            else
                opened = true;
        }
        return opened;
    }

    public synchronized void close() {
        // Runs once per successful open; later calls return at once.
        if (closed)
            return;

        // The entry in the registrations map stays; remove() is what drops it.
        Log.i(TAG, "Reg closing, type=" + connectType);
        closed = true;

        // The interrupt wakes the heartbeat from its sleep, and since closed is already true its
        // loop ends.
        if (heartbeatThread != null) {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }

        if (syncTimer != null) {
            syncTimer.stop();
            syncTimer = null;
        }

        if (reader != null)
            reader.stopReceiving();

        // Streams are closed before the socket and each field is nulled as it goes.
        if (socket != null) {
            try {
                if (output != null) {
                    output.close();
                    output = null;
                }

                if (input != null)
                {
                    input.close();
                    input = null;
                }

                socket.close();
                socket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (state == 1 && connectType == TYPE_LONG && syncTimer != null) {
            syncTimer.stop();
        }
    }

    private class HeartbeatThread extends Thread {
        private static final String TAG = "RegTimer";

        @Override
        public void run() {
            // Replaces the name given by startSyncThread.
            setName("Reg Heartbeat" + connectType);

            Log.i(TAG, "start");

            try {
                while (!closed) {
                    // Sleeps first, so the first heartbeat goes out one interval after the thread
                    // starts.
                    Thread.sleep(readTimeout);
                    sendHeartbeat();
                }
            } catch (InterruptedException e) {
                // An interrupt from close() ends the loop with a debug line; any other interrupt
                // prints its trace and also ends the thread.
                if (closed)
                    Log.d(TAG, "run: interrupted");
                else
                    e.printStackTrace();
            }

            Log.i(TAG, "end");
        }
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
