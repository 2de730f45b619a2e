/*
 * Holds the state that a background LogCatReader polls: the writer, a volatile stop flag, and the
 * target pid as text for prefix matching against logcat lines.
 */
package com.evsavel.logdumper;

/**
 * 配置服务端LogCatReader执行的任务
 */
public class LogCatDumper {
    private final String TAG = "LogCatDumper";

    final LogFileWriter writer;
    volatile boolean stopped = false;
    volatile String pid = "0";
    private Thread thread = null;
    private Runnable task;

    public LogCatDumper(int pid, LogFileWriter writer) {
        task = new LogCatReader(this);
        setPid(pid);
        this.writer = writer;
    }

    public void setPid(int pid) {
        this.pid = String.valueOf(pid);
    }

    //配置内容后启动
    public void start() {
        // Only the first start launches a thread; thread is never cleared, so calling start again
        // after stop does nothing.
        if (thread == null) {
            thread = new Thread(task);
            thread.start();
        }
    }

    public void stop() {
        stopped = true;
    }
}
