/*
 * Receives framed packages from the game socket on its own looper thread. setStreams must supply
 * the input stream and its SocketRegistration before startReceiving, since the reads and
 * onReadDone use the registration. startReceiving creates the handler and posts the first
 * RecvTask, which calls readPackage and reposts itself until the registration's state is 0, the
 * socket disconnects, or stopReceiving removes it. Each package is a 10-byte header, matched
 * against a four-byte constant and carrying a 16-bit total length, followed by the body; each
 * complete package is wrapped in a ClientRequest, and its packet is posted on the EventBus.
 */
package com.melsaro.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

public class TcpRecvThread extends HandlerThread {
    private static final String TAG = "TcpRecvThread";
    private static final int CODE_OK = 0;
    private static final int CODE_HEAD_FAIL_TYPE = -1;
    private static final int CODE_HEAD_FAIL = -2;
    private static final int CODE_TIMEOUT = -3;
    /**
     * Of these codes, RecvTask ends the loop only on this one; the others are reported and reading
     * continues.
     */
    private static final int CODE_DISCONNECTED = -4;
    /**
     * The length field in the header counts these bytes too.
     */
    private static final int HEADER_LENGTH = 10;
    /**
     * Bytes 0 to 3 of every header must equal these, or readPackage returns CODE_HEAD_FAIL.
     */
    final byte[] header = {0x44, 0x5A, 0x50, 0x4B};
    /**
     * Milliseconds RecvTask waits before the next read cycle.
     */
    int retryDelay = 10;
    /**
     * Cleared by onReadDone when the registration's state is 0, after which RecvTask stops
     * reposting.
     */
    boolean running = true;
    Handler handler;
    SocketRegistration callback;
    Runnable readTask;
    /**
     * Set by stopReceiving, which is public and callable from any thread, and read by RecvTask on
     * this thread.
     */
    volatile boolean stopped;
    private DataInputStream input;

    /**
     * Instantiates a new Recv thread.
     */
    public TcpRecvThread() {
        // Starting here makes the looper exist before startReceiving asks for it; readTask is
        // built once and reused for every cycle.
        super(TAG);
        stopped = false;
        readTask = new RecvTask(this);
        start();
        stopped = false;
    }

    /**
     * Sets the stream used for communication
     * @param in   the DataInputStream for incoming messages
     * @param panel the connection the stream belongs to
     */
    public void setStreams(DataInputStream in, SocketRegistration panel) {
        input = in;
        this.callback = panel;
    }

    /**
     * stops receiving
     */
    public void stopReceiving() {
        Log.d(TAG, "Stop!");
        stopped = true;
        // Removing readTask drops any pending repost, and quit ends the looper, after which this
        // thread cannot be started again.
        handler.removeCallbacks(readTask);
        quit();
    }

    @Override
    public synchronized void start() {
        super.start();
        Log.d(TAG, "Start!");
        stopped = false;
    }

    private void onMessage(Message msg) {
        // Every message, whatever its what value, starts one read cycle; RecvTask keeps the loop
        // going from there.
        handler.postDelayed(readTask, 0);
    }

    /**
     * starts listening for incoming messages
     */
    public void startReceiving() {
        // Once quit, the thread is not alive and Thread.start throws IllegalThreadStateException,
        // which reaches the caller.
        if (!isAlive()) {
            try {
                start();
            }catch (IllegalThreadStateException exception) {
                throw exception;
            }
        }

        // getLooper blocks until the thread's looper is prepared.
        if (handler == null) {
            handler = new RecvHandler(getLooper());
        }

        // Message 0 goes through RecvHandler to onMessage, which posts readTask.
        handler.obtainMessage(0).sendToTarget();
    }

    private boolean checkHeader(byte[] h) {
        return h[0] == header[0] && h[1] == header[1] && h[2] == header[2] && h[3] == header[3];
    }

    private int parseLength(byte[] h) {
        int h1, h2;
        // Bytes 7 and 8 form a big-endian unsigned 16-bit length: 0x01 and 0x2C give 256 + 44 =
        // 300 bytes, header included, so the most possible is 65535.
        h1 = ((0xff & h[7]) << 8);
        h2 = 0xff & h[8];
        return h1 | h2;
    }

    /**
     * Reads package.
     */
    final int readPackage() {
        byte[] b = new byte[HEADER_LENGTH];
        int read = 0;
        // 读取头部
        while (read < HEADER_LENGTH) {
            try {
                int count = -1;
                if (null != input && callback.isSocketOpen()) {
                    count = input.read(b, read, HEADER_LENGTH - read);
                }

                if (count > 0) {
                    read += count;
                    continue;
                }
                Log.e(TAG, "Read socket returns " + count);
            } catch (IOException e) {
                if (e instanceof SocketTimeoutException) {
                    Log.e(TAG, "Read socket timed out!");
                } else {
                    Log.e(TAG, "Read socket IOException!");
                }
            }
            return CODE_DISCONNECTED;
        }

        if (!checkHeader(b)) {
            Log.e(TAG, "Head check failed!");
            return CODE_HEAD_FAIL;
        }

        int len = parseLength(b);
        // The length includes the header, so a value under 10 cannot describe a real package.
        if (len < HEADER_LENGTH) {
            Log.e(TAG, "Package size is smaller than header!");
            return CODE_HEAD_FAIL_TYPE;
        }

        // The buffer holds the whole package, header first, because ClientRequest is given all of
        // it.
        byte[] data = new byte[len];
        for (int i = 0; i < HEADER_LENGTH; i++) {
            data[i] = b[i];
        }

        int pos = HEADER_LENGTH;
        long start = System.currentTimeMillis();
        // Gives up with CODE_TIMEOUT once 8 seconds have passed since the body read began; the
        // check runs only before each read.
        while (len > pos) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed >= 8000L) {
                Log.e(TAG, "Read Package Time Out!");
                return CODE_TIMEOUT;
            }
            try {
                int count = -1;
                if (null != input) {
                    count = input.read(data, pos, len - pos);
                }
                // End of stream (-1) counts as a disconnect; any other count advances pos.
                if (-1 != count) {
                    pos += count;
                } else {
                    return CODE_DISCONNECTED;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "Read Package IOException!");
                return CODE_DISCONNECTED;
            }
        }

        dispatchPacket(data);

        return CODE_OK;
    }

    private void dispatchPacket(byte[] b) {
        ClientRequest request = new ClientRequest(b);
        // When the registration's state is not 0, each received package refreshes its sync time.
        if (callback.getState() != 0) {
            callback.updateSyncTime();
        }

        // When ClientRequest yields no packet, the package is dropped without an event.
        if (request.getPacket() != null) {
            EventBus.getDefault().post(request.getPacket());
        }
    }

    /**
     * Closes the connection and stops further reads when its state is 0.
     */
    final void onReadDone() {
        // Runs after every read, success or failure; closing here clears running, so RecvTask will
        // not repost.
        if (callback.getState() == 0) {
            callback.close();
            running = false;
        }
    }

    class RecvHandler extends Handler {
        RecvHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            onMessage(message);
        }
    }
}
