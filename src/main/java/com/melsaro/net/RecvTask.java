/*
 * Runs one read cycle of a TcpRecvThread on that thread's handler: it reads a package, reports
 * failures on the EventBus, and reschedules itself while the thread keeps running.
 */
package com.melsaro.net;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import app.events2.NetworkCodes;

class RecvTask implements Runnable {
    final TcpRecvThread thread;

    RecvTask(TcpRecvThread thread) {
        this.thread = thread;
    }

    public void run() {
        // readPackage blocks on the socket; 0 means a package was read and dispatched, and the
        // negative values are the thread's failure codes.
        int source = thread.readPackage();
        if (!thread.stopped) {
            thread.onReadDone();
            if (source != 0) {
                Log.i("TcpRecvThread", "Send read package fail message. " + thread.callback.getConnectType());
                EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.ReadPackageFail, 0, 0));
            }

            // A disconnect (-4) has already posted the generic fail event above, so it posts both
            // events and then ends the loop; other failures keep reading.
            if (source == -4) {
                Log.i("TcpRecvThread", "Send socket disconnected message. " + thread.callback.getConnectType());
                EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.ReadSocketDisconnected, 0, 0));
                thread.stopReceiving();
            } else if(thread.running) {
                // Reposts itself after retryDelay milliseconds; onReadDone may have cleared
                // running just before, which ends the loop here.
                thread.handler.postDelayed(this, thread.retryDelay);
            }
        }

    }
}
