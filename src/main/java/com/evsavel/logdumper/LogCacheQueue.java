/*
 * Bounded FIFO of log entries: offer appends at the tail and poll removes from the head, returning
 * null when the queue is empty.
 */
package com.evsavel.logdumper;

import android.util.Log;

import java.util.LinkedList;

public class LogCacheQueue {
    private final static int MAX_SIZE = 100;
    private LinkedList<LogItem> items = new LinkedList<>();


    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void offer(LogItem item) {
        // Up to MAX_SIZE (100) entries are accepted. The 101st offer is replaced by one error
        // entry that notes the overflow, and later offers are dropped silently, because the size
        // is then above MAX_SIZE, until polls bring it down again.
        if (items.size() < MAX_SIZE) {
            items.add(item);
        } else if (items.size() == MAX_SIZE) {
            item = new LogItem(0, System.currentTimeMillis(),
                    Log.ERROR, LogCacheQueue.class.getSimpleName(),
                    "!!!!!!Some log item could be lost cause of queue overflow!!!!!!");
            items.add(item);
        }
    }

    public LogItem poll() {
        return items.isEmpty() ? null : items.pop();
    }

    public static class LogItem {
        public long pid;
        public long time;
        public int level;
        public String tag;
        public String message;

        public LogItem() {

        }

        public LogItem(long pid, long time, int level, String tag, String message) {
            this.pid = pid;
            this.time = time;
            this.level = level;
            this.tag = tag;
            this.message = message;
        }
    }
}
