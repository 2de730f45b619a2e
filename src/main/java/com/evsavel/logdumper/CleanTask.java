/*
 * Carries a log directory, a cutoff time and a size limit into a Runnable so that
 * LogCleaner.cleanFiles can run off the caller's thread.
 */
package com.evsavel.logdumper;

import java.io.File;

final class CleanTask implements Runnable {
    final File dir;
    final long minTime;
    final long maxSize;

    CleanTask(File dir, long minTime, long maxSize) {
        this.dir = dir;
        this.minTime = minTime;
        this.maxSize = maxSize;
    }

    @Override
    public void run() {
        LogCleaner.cleanFiles(dir, minTime, maxSize);
    }
}
