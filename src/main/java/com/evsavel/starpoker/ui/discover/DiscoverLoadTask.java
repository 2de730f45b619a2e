/*
 * After waiting one second, sends request 32 through the application context, then request 183
 * through the host fragment's activity, but only while that fragment is still attached; an
 * interrupted wait still sends both.
 */
package com.evsavel.starpoker.ui.discover;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.MyApplication;

import app.request.HttpTaskListener;

class DiscoverLoadTask
implements Runnable {
    final DiscoverPokerCallback host;

    DiscoverLoadTask(DiscoverPokerCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        }
        catch (InterruptedException interruptedException) {
        }
        PokerRequests.sendSimpleRequest32(MyApplication.getInstance(), new HttpTaskListener(MyApplication.getInstance()));
        if (this.host.fragment.getActivity() != null) {
            PokerRequests.sendDefaultRequest183(this.host.fragment.getActivity(), new HttpTaskListener(this.host.fragment.getActivity()));
        }
    }
}
