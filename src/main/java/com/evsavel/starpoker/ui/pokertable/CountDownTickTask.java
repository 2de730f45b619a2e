/*
 * Refreshes a countdown label every 500 ms. Each run works out the milliseconds left until the
 * countdown's endRealtime and clamps that at zero. It shows the result through the callback's
 * formatter, calls onFinish and stop() once time is up, and reposts itself while running stays
 * set.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.os.SystemClock;

class CountDownTickTask implements Runnable {

    final OperationTextCountDown countDown;

    CountDownTickTask(OperationTextCountDown countDown) {
        this.countDown = countDown;
    }

    @Override
    public void run() {
        // elapsedRealtime is a monotonic clock, so wall-clock changes do not shift the remaining
        // time; endRealtime must be taken from the same clock.
        long remainRealTime = this.countDown.endRealtime - SystemClock.elapsedRealtime();
        if (remainRealTime < 0) {
            remainRealTime = 0;
        }

        if (this.countDown.countDownCallBack != null) {
            this.countDown.setText(this.countDown.countDownCallBack.formatRemaining(remainRealTime));
        }

        if (remainRealTime <= 0) {
            if (this.countDown.countDownCallBack != null) {
                this.countDown.countDownCallBack.onFinish();
            }
            this.countDown.stop();
        }

        // keep ticking while the countdown is running
        if (this.countDown.running) {
            this.countDown.postDelayed(this, 500L);
        }
    }


}
