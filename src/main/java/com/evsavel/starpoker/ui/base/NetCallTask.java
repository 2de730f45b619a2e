/*
 * Runnable that sends the logout request for the id it holds, on whichever thread runs it.
 */
package com.evsavel.starpoker.ui.base;

import com.melsaro.net.PokerRequests;

final class NetCallTask implements Runnable
{
    final int code;

    NetCallTask(int code) { this.code = code; }

    @Override
    public void run() { PokerRequests.sendLogoutRequest(code); }
}
