package com.evsavel.starpoker.ui.pokertable;

import android.os.Handler;
import android.os.SystemClock;

/**
 * A hand's run-out (no one left to act) as a table reveals it, a card a second: a later deal's cards follow those
 * still being revealed, and what waits for the board (the hand's result, a match's end screen) runs on the table's
 * handler once the last of them has shown. Times are on the handler's clock (uptime ms).
 */
public class BoardReveal {
    /** A second after the run-out's last dealt card shows. */
    private long shownAt;

    /** How long a run-out deal's first card waits for the cards still being revealed. */
    public long delay() {
        return Math.max(0L, shownAt - SystemClock.uptimeMillis());
    }

    /** The run-out deal's cards are revealed over the given time from now. */
    public void revealedAfter(long delay) {
        shownAt = SystemClock.uptimeMillis() + delay;
    }

    /** Runs the task at once, or on the handler once the last card has shown. */
    public void runAfterBoard(Handler handler, Runnable task) {
        long lastCardAt = shownAt - 1000L;
        if (lastCardAt > SystemClock.uptimeMillis()) {
            handler.postAtTime(task, lastCardAt);
        } else {
            task.run();
        }
    }

    /** A new hand: no card is being revealed. */
    public void reset() {
        shownAt = 0;
    }
}
