/*
 * Sends the given byte buffer with roomShowCards873, using the room id and path from the game
 * logic behind the byte-data listener.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class SendByteDataRunnable implements Runnable {
    final OmahaGameLogic.ByteDataListener parent;
    final byte[] buffer;

    SendByteDataRunnable(OmahaGameLogic.ByteDataListener byteDataListener, byte[] buf) {
        parent = byteDataListener;
        buffer = buf;
    }

    @Override
    public void run() {
        PokerRequests.roomShowCards873(parent.logic.roomId,
                parent.logic.roomPath, buffer);
    }
}
