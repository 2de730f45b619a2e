/*
 * Run from MainActivityMessageListener, turns a message code into a network request: 1 fetches the
 * message list and 5 reports a message as read.
 */
package com.evsavel.starpoker.ui.base;

import com.melsaro.net.PokerRequests;

class GameMessageDispatcher implements Runnable {
    final MainActivityMessageListener listener;
    final Integer code;
    final Object data;

    GameMessageDispatcher(MainActivityMessageListener listener, Integer code, Object data) {
        super();
        this.listener = listener;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // code is unboxed here, so a null code throws NullPointerException; unknown codes do
        // nothing.
        switch (code) {
            case 1:
                PokerRequests.reqMessageList();
                break;
            case 5:
                // data must be a String here or the cast throws ClassCastException.
                PokerRequests.reqReadMessageResponse((String) data);
                break;
            default:
                break;
        }
    }
}
