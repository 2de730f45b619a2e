/*
 * Runs submitted log tasks on one lazily created static pool and rebuilds the pool whenever it has
 * been shut down.
 */
package app.logupload;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Log executor.
 */
public class TaskExecutor {

    private static ExecutorService executor;

    private static void ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            // The bounded queue of 1000 fills before any thread beyond the single core thread
            // starts, so tasks normally run one at a time. When 1000 threads are busy and the
            // queue is full, DiscardPolicy drops the task silently.
            executor = new ThreadPoolExecutor(1, 1000, Integer.MAX_VALUE, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1000), new ThreadPoolExecutor.DiscardPolicy());
        }
    }

    static void submit(Runnable task) {
        ensureExecutor();
        executor.execute(task);
    }

    @Override
    protected void finalize() throws Throwable {
        if (executor != null) {
            executor.shutdown();
        }
        super.finalize();
    }
}
