/*
 * Throttle merges bursts of triggers for one action and runs the action on the given Handler's
 * thread. A scheduling trigger adjusts a delay between minInterval and maxInterval. It doubles the
 * delay while triggers arrive within RESET_WINDOW_MS of each other, and it arms one TimerTask with
 * that delay unless a task is already pending. When the task fires it only posts to the Handler.
 * The posted runnable frees the pending slot, then runs the action unless the task was cancelled.
 * The force and immediate modes, and cancel(), drop the waiting task, all while holding the
 * instance lock.
 */
package app.statistic.io;

import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class Throttle {
    public final static boolean DEBUG = false;
    private final static String TAG = "Throttle";

    public final static int DEFAULT_MIN_INTERVAL = 150;
    public final static int DEFAULT_MAX_INTERVAL = 2500;

    public static final int MODE_IMMEDIATE = 0;  // 无节流
    public static final int MODE_SCHEDULE = 1;   // 计划执行
    public static final int MODE_FORCE = 2;      // 有未决任务时取消之并立即执行

    private static Timer DEFAULT_TIMER = new Timer();

    // 间隔 RESET_WINDOW_MS 之内连续触发会进行节流处理
    static final int RESET_WINDOW_MS = 500;

    private final Timer timer;
    private final Handler handler;
    private final String name;
    private final Runnable action;

    private final int minInterval;
    private final int maxInterval;
    private int currentInterval;
    private long lastRunTime;

    /**
     * Set from the moment a task is created until its posted runnable reaches the Handler or
     * cancel() clears it. While it is set, scheduling triggers change the interval but arm nothing
     * new.
     */
    private volatile ThrottleTask pendingTask;

    public Throttle(String name, Runnable action, Handler handler) {
        this(name, action, handler, DEFAULT_MIN_INTERVAL, DEFAULT_MAX_INTERVAL);
    }

    public Throttle(String name, Runnable action, Handler handler,
                    int minInterval, int maxInterval) {
        this(name, action, handler, minInterval, maxInterval, DEFAULT_TIMER);
    }

    Throttle(String name, Runnable action, Handler handler,
             int minInterval, int maxInterval, Timer timer) {

        if (maxInterval < minInterval) {
            throw new IllegalArgumentException();
        }

        this.name = name;
        this.action = action;
        this.timer = timer;
        this.handler = handler;
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        this.currentInterval = minInterval;
    }

    private void log(String msg) {
        Log.d(TAG, "Throttle: [" + name + "] " + msg);
    }

    private boolean hasPendingTask() {
        return pendingTask != null;
    }

    /**
     * 取消未决任务
     */
    public synchronized void cancel() {
        ThrottleTask task = pendingTask;
        if (task != null) {
            task.cancel();
            pendingTask = null;
        }
    }

    /**
     * With the defaults 150 and 2500, triggers 100 ms apart give delays of 150, 300, 600, 1200,
     * 2400 and then 2500, since 4800 is capped. A gap over 500 ms returns the delay to 150. The
     * first call also resets, because lastRunTime starts at 0.
     */
    void updateInterval() {
        long now = System.currentTimeMillis();

        if ((now - lastRunTime) <= RESET_WINDOW_MS) {
            currentInterval *= 2;
            if (currentInterval >= maxInterval) {
                currentInterval = maxInterval;
            }
        } else {
            currentInterval = minInterval;
        }

        // Stamped on each scheduling trigger rather than when the action runs, so the doubling
        // measures the gap between triggers.
        lastRunTime = now;
    }

    /**
     * 触发节流操作
     * @param scheduleMode  见 MODE_SCHEDULE, MODE_IMMEDIATE, MODE_FORCE
     */
    public synchronized void trigger(final int scheduleMode) {

        if (scheduleMode == MODE_SCHEDULE) {
            updateInterval();
            if (!hasPendingTask()) {
                pendingTask = new ThrottleTask();
                // Timer.schedule rejects a negative delay, and a negative minInterval could
                // produce one.
                timer.schedule(pendingTask,
                        currentInterval < 0 ? 0 : currentInterval);
            }

        } else if (scheduleMode == MODE_FORCE) {
            // Acts only when a task is waiting: that task is dropped and a fresh one posts to the
            // Handler at once. With nothing pending, this mode does nothing.
            ThrottleTask task = pendingTask;
            if (task != null) {
                task.cancel();
                pendingTask = new ThrottleTask();
                pendingTask.run();
            }
        } else if (scheduleMode == MODE_IMMEDIATE) {
            ThrottleTask task = pendingTask;
            if (task != null) {
                task.cancel();
            }
            pendingTask = new ThrottleTask();
            // run() executes here on the calling thread and only posts, so the action still runs
            // later on the Handler's thread.
            pendingTask.run();
        }
    }

    int getCurrentInterval() {
        return currentInterval;
    }

    long getLastRunTime() {
        return lastRunTime;
    }

    private class ThrottleTask extends TimerTask {

        private volatile boolean cancelled;

        @Override
        public void run() {
            handler.post(new PostRunnable());
        }

        @Override
        public boolean cancel() {
            // Set first so that a PostRunnable already queued on the Handler, which
            // TimerTask.cancel cannot withdraw, skips the action.
            cancelled = true;

            return super.cancel();
        }

        private class PostRunnable implements Runnable {

            @Override
            public void run() {
                synchronized (Throttle.this) {
                    // Clears the slot only when no newer task has replaced this one, so a
                    // replacement keeps blocking duplicate scheduling.
                    if (pendingTask == ThrottleTask.this) {
                        pendingTask = null;
                    }
                }
                if (!cancelled) {
                    action.run();
                }
            }
        }
    }
}
