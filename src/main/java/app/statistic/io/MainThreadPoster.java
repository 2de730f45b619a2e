package app.statistic.io;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务投递器：用于将任务发送到主线程执行
 */
public class MainThreadPoster {
    /**
     * Removing queued callbacks first collapses repeated posts of one Runnable into a single run,
     * with the delay counted from the last post.
     */
    private static Handler handler;

    static {
        // 初始化为主线程Handler
        handler = new Handler(Looper.getMainLooper());
    }

    // 默认延迟时间
    private static final long DEFAULT_DELAY = 100;

    /**
     * 以默认延迟发送任务
     *
     * @param task 要执行的任务
     */
    public static void postDefault(Runnable task) {
        // 移除已排队的同一任务
        handler.removeCallbacks(task);
        // 延迟DEFAULT_DELAY毫秒后执行任务
        handler.postDelayed(task, DEFAULT_DELAY);
    }

    /**
     * 以指定延迟发送任务
     *
     * @param task  要执行的任务
     * @param delay 延迟时间(毫秒)
     */
    public static void postDelayed(Runnable task, long delay) {
        // 移除已排队的同一任务
        handler.removeCallbacks(task);
        // 延迟指定毫秒后执行任务
        handler.postDelayed(task, delay);
    }
}
