/*
 * Runnable for a worker thread that first waits the given number of milliseconds and then sends a
 * page request with the current page, the total page count and the target page.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

class DelayedLoadTask implements Runnable {
    final LastCardFragment layer;
    final long delay;
    final int current;
    final int total;
    final int target;

    DelayedLoadTask(LastCardFragment layer, long delay, int current, int total, int target) {
        this.layer = layer;
        this.delay = delay;
        this.current = current;
        this.total = total;
        this.target = target;
    }

    @Override
    public void run() {
        // A delay of zero or less skips the wait. An interrupted sleep only ends the wait early,
        // and the request below is still sent.
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                //We don't care about it.
            }
        }

        PokerRequests.reqRoomTakeInControl191(current, total, target);
    }
}
