/*
 * Queues write and append requests from any thread and applies them to its StatStorage in batches.
 * Each request goes into a concurrent queue and triggers a Throttle bound to a Handler on one
 * HandlerThread shared by all writers; run(), the Runnable given to that throttle, drains the
 * queue. After every write to storage, the ThresholdListener gets onThresholdReset, followed by
 * onThresholdExceeded if the file is now larger than maxFileSize.
 */
package app.statistic.io;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.statistic.control.StatisticManager;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 限流写入器：用于控制文件写入频率，避免频繁IO操作
 */
public class ThrottledWriter implements Runnable {

    // 调试模式标志
    private static final boolean debug = StatisticManager.isLocationEnabled();
    // 日志标签
    private String tag = "Stat-" + ThrottledWriter.class.getSimpleName();
    // 节流器参数
    private static final int DELAY_MS = 3000;
    // 默认最大文件大小(128KB)
    private static final long DEFAULT_MAX_SIZE = 128L * 1024;
    // 节流器参数
    private static final int BUFFER_THRESHOLD = 500;
    // HandlerThread实例，用于在后台线程执行写入操作
    private static HandlerThread workerThread;

    public interface ThresholdListener {
        /**
         * 写入后文件超过最大大小时调用
         *
         * @param caller 调用此方法的对象
         */
        void onThresholdExceeded(ThrottledWriter caller);

        /**
         * 每次写入存储后调用
         *
         * @param caller 调用此方法的对象
         */
        void onThresholdReset(ThrottledWriter caller);
    }

    // 写入操作类：表示一个待写入的操作
    static class WriteOp {
        // 写入类型常量
        static final int TYPE_WRITE = 0;
        static final int TYPE_APPEND = 1;

        private int type;  // 写入类型
        private Object data;  // 要写入的数据

        public WriteOp(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private Context context;
    // 存储管理对象，负责实际的文件写入操作
    private StatStorage storage;
    // 节流器，用于控制写入频率
    private Throttle throttle;
    // 待执行的写入操作队列
    private ConcurrentLinkedQueue<WriteOp> pending;
    // 阈值监听器
    private ThresholdListener listener;
    // 最大文件大小
    private long maxFileSize = DEFAULT_MAX_SIZE;

    public ThrottledWriter(Context context, String tag, ThresholdListener listener) {
        this.context = context;
        // Each writer keeps its own log tag.
        this.tag = "Stat-" + tag;
        this.pending = new ConcurrentLinkedQueue<WriteOp>();
        this.listener = listener;
        // 初始化后台线程
        synchronized (ThrottledWriter.class) {
            if (workerThread == null) {
                workerThread = new HandlerThread(ThrottledWriter.class.getSimpleName());
                workerThread.start();
            }
        }
        // 初始化节流器
        Handler h = new Handler(workerThread.getLooper());
        // The throttle receives this writer as its Runnable together with BUFFER_THRESHOLD and
        // DELAY_MS; trigger counts and timing are interpreted by Throttle.
        this.throttle = new Throttle("StatisticsThrottle", this, h, BUFFER_THRESHOLD, DELAY_MS);
    }

    /**
     * Called from the StatStorage constructor. Until a storage is set, queued data is dropped when
     * run() drains the queue, and the size check reports 0.
     */
    public void setStorage(StatStorage storage) {
        this.storage = storage;
    }

    /**
     * 设置最大文件大小
     *
     * @param kb 文件大小(KB)
     */
    public void setMaxFileSize(int kb) {
        // The 1024L multiplier keeps the product in long, so large values do not overflow int; for
        // example, setMaxFileSize(64) gives 65536 bytes against the 131072-byte default.
        this.maxFileSize = kb * 1024L;
    }

    public void setListener(ThresholdListener listener) {
        this.listener = listener;
    }

    /**
     * 异步写入
     */
    public void writeAsync(String data) {
        if (debug) {
            Log.d(tag, "write data");
        }
        WriteOp op = new WriteOp(WriteOp.TYPE_WRITE, data);
        pending.add(op);
        throttle.trigger(1);
    }

    /**
     * 异步追加：追加到文件末尾
     */
    public void appendAsync(String data) {
        if (debug) {
            Log.d(tag, "append data");
        }
        WriteOp op = new WriteOp(WriteOp.TYPE_APPEND, data);
        pending.add(op);
        throttle.trigger(1);
    }

    /**
     * 刷新待处理操作
     */
    public void flushPending() {
        if (debug) {
            Log.d(tag, "flush data");
        }
        throttle.trigger(2);
    }

    /**
     * 实际执行写入操作
     */
    private void writeToStorage(String data) {
        // onThresholdReset fires after every write that reaches storage, and onThresholdExceeded
        // follows only when the new size exceeds the limit; with no listener the size is not
        // checked at all.
        if (storage != null) {
            storage.writeData(data);
            if (listener != null) {
                listener.onThresholdReset(this);
                if (isOverLimit()) {
                    listener.onThresholdExceeded(this);
                }
            }
        }
    }

    /**
     * 实际执行追加操作
     */
    private void appendToStorage(String data) {
        if (storage != null) {
            storage.appendData(data);
            if (listener != null) {
                listener.onThresholdReset(this);
                if (isOverLimit()) {
                    listener.onThresholdExceeded(this);
                }
            }
        }
    }

    /**
     * 检查是否超过最大文件大小限制
     */
    private boolean isOverLimit() {
        long size = 0;
        if (storage != null) {
            size = storage.getFileSize();
            if (debug) {
                Log.d(tag, "File size: " + size);
            }
        }
        // The comparison is strictly greater: a file of exactly maxFileSize bytes is not over the
        // limit, and a missing storage counts as size 0.
        return size > maxFileSize;
    }

    @Override
    public void run() {
        if (debug) {
            String fileName = null;
            if (storage != null) {
                fileName = storage.getFileName();
            }
            Log.d(tag, "[" + fileName + "] Throttle operation run.");
        }
        // Consecutive appends are merged into one appendData call, and a pending batch is flushed
        // before each full write so the file sees operations in queue order. For example, A1, A2,
        // W, A3 becomes append A1A2, then write W, then append A3.
        StringBuilder append = new StringBuilder();
        WriteOp op;
        // 处理队列中的写入操作
        while ((op = pending.poll()) != null) {
            if (op.type == WriteOp.TYPE_APPEND) {
                append.append((String) op.data);
            } else if (op.type == WriteOp.TYPE_WRITE) {
                // 先处理之前的追加操作
                if (append.length() > 0) {
                    appendToStorage(append.toString());
                    append = new StringBuilder();
                }
                // 处理写入操作
                writeToStorage((String) op.data);
            }
        }
        // 最后处理剩余的追加操作
        if (append.length() > 0) {
            // Requests added while the loop runs are picked up by the same drain if they arrive
            // before poll returns null.
            appendToStorage(append.toString());
        }
    }
}
