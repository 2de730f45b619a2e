package com.evsavel.starpoker.ui.pokertable;

import android.os.Handler;
import android.os.SystemClock;

/**
 * A hand's board as a table reveals it, a card a second: a later deal's cards follow those still being revealed
 * (an all-in's run-out), and the hand's result waits until the last of them has shown.
 */
public class BoardReveal {
    private final Runnable showResult;
    /** A second after the board's last dealt card shows (uptime ms). */
    private long shownAt;

    public BoardReveal(Runnable showResult) {
        this.showResult = showResult;
    }

    /** How long a new deal's first card waits for the cards still being revealed. */
    public long delay() {
        return Math.max(0L, shownAt - SystemClock.uptimeMillis());
    }

    /** The deal's cards are revealed over the given time from now. */
    public void revealedAfter(long delay) {
        shownAt = SystemClock.uptimeMillis() + delay;
    }

    /** Shows the result at once, or on the handler once the last card has shown. */
    public void showResult(Handler handler) {
        long wait = shownAt - 1000L - SystemClock.uptimeMillis();
        if (wait > 0) {
            handler.postDelayed(showResult, wait);
        } else {
            showResult.run();
        }
    }

    /** A new hand: a result not yet shown is dropped. */
    public void reset(Handler handler) {
        handler.removeCallbacks(showResult);
        shownAt = 0;
    }
}
